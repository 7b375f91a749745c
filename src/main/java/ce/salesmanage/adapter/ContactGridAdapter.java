package ce.salesmanage.adapter;

import android.content.Context;

import ce.salesmanage.bean.LeaderRec;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进记录中选择联系人的网格：每格显示联系人姓名，一格可标为选中(见ZjStaffAdapter)
 */
public class ContactGridAdapter extends ZjStaffAdapter {

	/**
	 * The names are taken once, in list order, so grid positions index the caller's list.
	 */
	public ContactGridAdapter(List<LeaderRec> list, Context cx) {
		super(linkManNames(list), cx);
	}

	private static List<String> linkManNames(List<LeaderRec> list) {
		List<String> names = new ArrayList<String>();
		// A null list throws here. An empty one gives an empty grid.
		for (LeaderRec bean : list) {
			names.add(bean.getLinkManName());
		}
		return names;
	}
}
