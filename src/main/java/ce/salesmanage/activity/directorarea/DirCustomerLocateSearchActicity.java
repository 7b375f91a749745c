/*
 * Looks up a customer by name and shows where that customer sits: branch, market, department,
 * salesperson, customer type and assignment state. Tapping the search text trims the input,
 * refuses an empty string with a toast, and otherwise posts custName. onSuccess parses the reply
 * into a Leader, and setData shows either its message or the first matching record. When that
 * record's operate flag is "1", an adjust button opens MarketChooseActivity for the customer's id.
 */
package ce.salesmanage.activity.directorarea;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航栏——客户定位查询
 */
public class DirCustomerLocateSearchActicity extends BaseHomeActivity
		implements View.OnClickListener {
	private EditText et_search;
	private String custName;
	private TextView tv_nodata;
	private LinearLayout ll_tip;
	private LinearLayout ll_content;
	private TextView tv_dept;
	private TextView tv_saler;
	private TextView tv_custname;
	private TextView tv_market;
	private TextView tv_cust_type;
	private TextView tv_assign;
	private Button btn_adjust;
	private TextView tv_suborg;
	private LeaderRec data;

	@Override
	protected int getContentView() {
		return R.layout.activity_homepage_search;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		initSearchTitle();
		initContentView();
	}

	private void initSearchTitle() {
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

		clearMethod(iv_delete, et_search);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initContentView() {
		
		// Makes the salesperson row visible; setData fills it from salerName.
		findViewById(R.id.ll_salername).setVisibility(View.VISIBLE);
		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
		// 无数据显示
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_custname = (TextView) findViewById(R.id.tv_custname);
		tv_market = (TextView) findViewById(R.id.tv_market);
		tv_suborg = (TextView) findViewById(R.id.tv_suborg);
		tv_dept = (TextView) findViewById(R.id.tv_dept);
		tv_saler = (TextView) findViewById(R.id.tv_saler);
		tv_cust_type = (TextView) findViewById(R.id.tv_cust_type);
		tv_assign = (TextView) findViewById(R.id.tv_assign);
		btn_adjust = (Button) findViewById(R.id.btn_one_choose);
		btn_adjust.setText("调整");
		btn_adjust.setOnClickListener(this);
	}

	@Override
	protected void request() {

	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("locateSearchData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		// An empty result list hides the record area and shows the reply's msg text in its place.
		if (bean.getResult().size() == 0) {
			ll_content.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText(bean.getMsg());
		} else {
			tv_nodata.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			// Only the first record is shown, even when several match. It is kept in data for the
			// adjust button.
			data = bean.getResult().get(0);
			tv_custname.setText(data.getCustName());
			tv_market.setText(data.getMarketName());
			tv_suborg.setText(data.getSubOrgName());
			tv_dept.setText(data.getDeptName());
			tv_saler.setText(data.getSalerName());
			tv_cust_type.setText(data.getCustType());
			tv_assign.setText(data.getAssignState());
			// The adjust button appears only when operate is exactly "1"; any other value hides
			// it.
			if (data.getOperate().equals("1")) {
				btn_adjust.setVisibility(View.VISIBLE);
			} else {
				btn_adjust.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onFailure(HttpException exception, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:// 搜索
			KeyBoardCancle();
			custName = et_search.getText().toString().trim();
			// Input made only of whitespace trims to empty and gets the toast, so no request is
			// sent.
			if (custName.equals("")) {
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// Hides the tip area so the result or the no-data text takes its place.
				ll_tip.setVisibility(View.GONE);
				requestNet();
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_one_choose:
			Intent marketChooseIntent = new Intent(this, MarketChooseActivity.class);
			// data holds the record last shown by setData. Its customer id is handed to
			// MarketChooseActivity under that activity's customID key.
			marketChooseIntent.putExtra(MarketChooseActivity.customID, data.getCustId());
			startActivity(marketChooseIntent);
			break;
		}
	}

	private void requestNet() {
		String path = host
				+ getResources().getString(
						R.string.url_director_customer_search);
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends the trimmed name read in onClick as the only field.
			jsonObject.put("custName", custName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(path, jsonObject,true);
	}
}
