/*
 * Lists customer counts per staff member for a manager. request posts to the staff count URL, and
 * onSuccess parses the reply into a Leader and gives its result list to MgStaffCountAdapter on the
 * single ListView. A reply that fails to parse is only printed, which leaves the list as it was.
 */
package ce.salesmanage.activity.manager;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgStaffCountAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

/**
 * 员工客户统计
 *
 */
public class MgStaffCountActivity extends BaseHomeActivity {

	private ListView listView;

	@Override
	protected int getContentView() {
		return R.layout.activity_staff_count;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		listView = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("员工客户统计");
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.mg_url_staffcount);
		// Posts with no body; the flag true matches the main queries of the other screens, while
		// the manager picker fetches pass false.
		post(url, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("staffCountData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json,Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new adapter replaces the previous one on every successful reply, so the list shows only
	 * the latest result.
	 */
	private void setData(Leader bean) {
		MgStaffCountAdapter adapter = new MgStaffCountAdapter(bean.getResult(), this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}
	
}
