/*
 * Shows one record passed in as the "bean" extra. The order id sits in a header one fifth of the
 * window tall, followed by contact name, address, create and update times, and the list of
 * reasons. Nothing is fetched from the network, because request and both reply handlers are empty.
 */
package ce.salesmanage.activity.director;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjCustomerDetailAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.IntentLibraryBean;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class ProtectLibraryDetailActivity extends BaseHomeActivity {

	
	private LinearLayout ll_cuidan;
	private ListView remindtext;
	private ZjCustomerDetailAdapter adapter;
	private IntentLibraryBean bean;

	@Override
	protected int getContentView() {
		// The bean is read here because initView and initTop both use it, so both depend on this
		// method having run first.
		bean=(IntentLibraryBean)getIntent().getExtras().getSerializable("bean");
		return R.layout.library_detail_activity;
	}

	
	@Override
	protected void initView(View view) {
		initTop();
		remindtext = (ListView) findViewById(R.id.remindtext_library);
		ll_cuidan = (LinearLayout) findViewById(R.id.ll_cuidan_library);
		
		TextView linkManName = (TextView) findViewById(R.id.linkManName_library);
		TextView address = (TextView) findViewById(R.id.address_library);
		TextView createTime = (TextView) findViewById(R.id.createTime_library);
		TextView updateTime = (TextView) findViewById(R.id.updateTime_library);
		
		linkManName.setText(bean.getLinkManName());
		address.setText(bean.getAddress());
		createTime.setText(bean.getCreateTime());
		updateTime.setText(bean.getUpdateTime());
		
		List<String> list= bean.getReason();
		// The reasons are copied into a new list so the adapter works on its own list, separate
		// from the bean's. A null reason list throws at list.size().
		List<String> reasonCopy =new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			reasonCopy.add(list.get(i));
		}
		adapter = new ZjCustomerDetailAdapter(reasonCopy, this);
		remindtext.setAdapter(adapter);
		
	}

	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
	}
	
	@Override
	protected void onFailure(HttpException error, String msg) {
	}

	private void initTop(){
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header is 20% of windowHeight: a window 1920 high gives 384, and the cast drops any
		// fraction.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.2));
		ll_head.setLayoutParams(params);
		
		TextView tv_company = (TextView) findViewById(R.id.orderid_library);
		tv_company.setText(bean.getOrderId());
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View arg0) {
				finish();
			}
		});
	}

}
