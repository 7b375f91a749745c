/*
 * Holds a response of code, message and a list of Market entries, each pairing an id with a name.
 */
package ce.salesmanage.bean;

import ce.salesmanage.utils.StringUtils;

import java.util.ArrayList;

public class DirectorAreaMarketBean {
	public String code;
	public String msg;
	public ArrayList<Market> result;
	
	public class Market implements Comparable<Market>{
		public String marketId;
		/**
		 * compareTo below turns this name into pinyin before comparing, so two markets are ordered
		 * by that pinyin text.
		 */
		public String marketName;
		//按中文名的拼音排序
		@Override
		public int compareTo(Market another) {
			return StringUtils.getPinyin(marketName).compareTo(StringUtils.getPinyin(another.marketName));
		}
	}
}
