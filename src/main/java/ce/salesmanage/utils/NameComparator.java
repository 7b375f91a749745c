/*
 * Orders LeaderRec entries by the first letter of the contact name's pinyin from CharacterParser:
 * names with a letter initial come first in alphabetical order, and all others follow.
 */
package ce.salesmanage.utils;

import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.view.CharacterParser;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class NameComparator implements Comparator<LeaderRec>{
	public NameComparator(){
		
	}
	/**
	 * 按联系人姓名拼音首字母排序，字母在前，数字在后
	 */
	@Override
	public int compare(LeaderRec o1, LeaderRec o2) {
		
		String str1 = o1.getLinkManName();
		String str2 = o2.getLinkManName();
		
		// A name whose pinyin is empty is sorted under "#", as in MyContactsActivity.
		String pinyin1 = CharacterParser.getInstance().getSelling(str1);
		String pinyin2 = CharacterParser.getInstance().getSelling(str2);
		
		String sortString1 = pinyin1.length() > 0 ? pinyin1.substring(0, 1).toUpperCase() : "#";
		String sortString2 = pinyin2.length() > 0 ? pinyin2.substring(0, 1).toUpperCase() : "#";
		// Cases: two letters compare by collator and give -1, 0 or 1; a letter always precedes a
		// digit or '#'; two non-letters, such as '#' and '5', fall back to the collator's own
		// result.
		int flags = 0;
		final Collator instance = Collator.getInstance(Locale.CHINA);
		// Equal initials return 0, so names sharing a first letter keep their input order under a
		// stable sort such as Collections.sort.
		if(sortString1.matches("[A-Z]") && sortString2.matches("[A-Z]")){
			if(instance.compare(sortString1, sortString2) < 0){
				flags = -1;
			}else if(instance.compare(sortString1, sortString2) > 0){
				flags = 1;
			}else{
				flags = 0;
			}
		}else if(sortString1.matches("[0-9]") && sortString2.matches("[A-Z]")){
			flags = 1;
		}else if(sortString1.matches("[A-Z]") && sortString2.matches("[0-9]")){
			flags = -1;
		}
		
		else if(sortString1.matches("[A-Z]")){
			flags = -1;
		}else if(sortString2.matches("[A-Z]")){
			flags = 1;
		}else{
			flags = instance.compare(sortString1, sortString2);
		}
		return flags;
	
	}
	

}
