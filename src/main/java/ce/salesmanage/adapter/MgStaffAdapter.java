/*
 * Manager-side filter grid that adds nothing to ZjStaffAdapter and just hands it the labels and
 * context.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import java.util.List;

/**
 * 经理端筛选网格(日期、部门、员工)，与ZjStaffAdapter相同：一格可标为选中
 */
public class MgStaffAdapter extends ZjStaffAdapter {

	public MgStaffAdapter(List<String> list, Context cx) {
		super(list, cx);
	}
}
