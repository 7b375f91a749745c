/*
 * A separate type only; the strings and context go unchanged to ZjStaffAdapter.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import java.util.List;

/**
 * 销售动作、销售周期、签单类型的网格，与ZjStaffAdapter相同：一格可标为选中
 */
public class ActGridViewAdapter extends ZjStaffAdapter {

	public ActGridViewAdapter(List<String> list, Context cx) {
		super(list, cx);
	}
}
