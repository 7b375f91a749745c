/*
 * Adds nothing to ZjJobCustomerSecondAdapter: it passes its list and context to that adapter's
 * constructor and inherits all of its behaviour.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 重点跟进客户列表(总监、经理)：与方案报价(ZjJobCustomerSecondAdapter)同一接口、同样的行，只是flag不同
 */
public class ZjJobCustomerFristAdapter extends ZjJobCustomerSecondAdapter {

	public ZjJobCustomerFristAdapter(List<LeaderRec> list, Context cx) {
		super(list, cx);
	}
}
