/*
 * Shows the due-product customer list by reusing MgDueProAdapter with no overrides; the
 * constructor only forwards the list and context.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 产品到期客户列表，与MgDueProAdapter相同
 */
public class DueProductAdapter extends MgDueProAdapter {

	public DueProductAdapter(List<LeaderRec> list, Context context) {
		super(list, context);
	}
}
