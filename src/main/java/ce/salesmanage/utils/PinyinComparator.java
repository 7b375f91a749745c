package ce.salesmanage.utils;

import ce.salesmanage.bean.SortModel;

import java.util.Comparator;

/**
 * Orders contacts by their section letter, A to Z, with the "#" section (names not starting with a
 * letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		// Equal letters are checked first, so two "#" entries compare equal; a null letter throws.
		if (l1.equals(l2)) {
			return 0;
		}
		if (l1.equals("#")) {
			return 1;
		}
		if (l2.equals("#")) {
			return -1;
		}
		// Plain string order, so the letters sort A to Z only when all share one case.
		return l1.compareTo(l2);
	}
}
