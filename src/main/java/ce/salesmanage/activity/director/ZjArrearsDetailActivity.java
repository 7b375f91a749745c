/*
 * Shows the outstanding-balance entries for one customer picked on the arrears list. The customer
 * id and name arrive as intent extras: the name titles the screen, the id is posted to the detail
 * endpoint, and the reply's result rows fill a plain list.
 */
package ce.salesmanage.activity.director;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgArrearsDetailAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户尾款详情
 *
 */
public class ZjArrearsDetailActivity extends BaseHomeActivity {
	private ListView listView;
	private String custName,custId;

	@Override
	protected int getContentView() {
		// initTop and request both read these fields, so they must be filled before either runs; a
		// missing extra leaves them null.
		custId = getIntent().getStringExtra("custId");
		custName = getIntent().getStringExtra("custName");
		return R.layout.activity_mgarrears_detail;
	}

	@Override
	protected void initView(View view) {
		initTop();
		initListView();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
	}

	private void initTop() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);

		tv_title.setText(custName);

		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZjArrearsDetailActivity.this.finish();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	
	@Override
	protected void request() {
		final String url = host + getString(R.string.zj_url_arrears_detail);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The loading indicator is shown, and the reply returns through onSuccess.
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(final String json) {
		Logger.i("mgSrrearsDetailData=====", json);
		try {
			// A new adapter is built on each reply, so a repeated request replaces the rows; a
			// parse error leaves the list unchanged.
			Leader bean = GsonUtils.getBean(json, Leader.class);
			MgArrearsDetailAdapter adapter = new MgArrearsDetailAdapter(
					bean.getResult(), this);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}

}
