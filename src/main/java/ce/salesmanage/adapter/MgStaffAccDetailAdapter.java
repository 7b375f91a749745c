package ce.salesmanage.adapter;

import android.content.Context;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 经理端员工到账明细，与ZjStaffAccDetailAdapter相同，另可分页追加
 */
public class MgStaffAccDetailAdapter extends ZjStaffAccDetailAdapter {

	/**
	 * Passes list and context unchanged to ZjStaffAccDetailAdapter.
	 */
	public MgStaffAccDetailAdapter(List<LeaderRec> list, Context cx) {
		super(list, cx);
	}

	/**
	 * Appends a further page to the shared list; null or empty input changes nothing.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			getData().addAll(list);
			notifyDataSetChanged();
		}
	}
}
