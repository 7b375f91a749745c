/*
 * Adds no members; the records and context go straight to MgArrearsAdapter's constructor.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 客户尾款列表，与MgArrearsAdapter相同(含分页追加)
 */
public class DebtAdapter extends MgArrearsAdapter {

	public DebtAdapter(List<LeaderRec> list, Context context) {
		super(list, context);
	}
}
