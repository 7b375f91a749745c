/*
 * Key follow-up customer list that reuses JobCustomerSecondAdapter with no overrides; the
 * constructor only forwards the list and context.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 重点跟进客户列表：与方案报价(JobCustomerSecondAdapter)同一接口、同样的行，只是flag不同
 */
public class JobCustomerFristAdapter extends JobCustomerSecondAdapter {

	public JobCustomerFristAdapter(List<LeaderRec> list, Context context) {
		super(list, context);
	}
}
