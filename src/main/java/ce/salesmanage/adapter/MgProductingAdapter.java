/*
 * Manager-side list of customers in production that adds nothing to ZjProductingAdapter; the
 * constructor only passes on the list and context.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 经理端生产中客户列表，与ZjProductingAdapter相同(含分页追加)
 */
public class MgProductingAdapter extends ZjProductingAdapter {

	public MgProductingAdapter(List<LeaderRec> list, Context cx) {
		super(list, cx);
	}
}
