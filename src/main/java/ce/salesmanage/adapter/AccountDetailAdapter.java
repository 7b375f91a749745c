/*
 * Adds no members; the records and context go unchanged to ZjStaffAccDetailAdapter's constructor.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 净现金到账明细，与ZjStaffAccDetailAdapter的行相同
 */
public class AccountDetailAdapter extends ZjStaffAccDetailAdapter {

	public AccountDetailAdapter(List<LeaderRec> list, Context cx) {
		super(list, cx);
	}
}
