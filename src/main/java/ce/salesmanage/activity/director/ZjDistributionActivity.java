/*
 * Assigns one intended customer to a department chosen from a list. The list loads from the staff
 * URL. Tapping a row stores its department ID and highlights it, and finish posts intentCustId
 * with deptId to the distribute URL. tag tells the shared onSuccess whether a reply is the list or
 * the assignment result; after the assignment it returns to ZjIntentCustomerActivity.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjdistriAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意向客户分配
 *************************************************************
 */

public class ZjDistributionActivity extends BaseHomeActivity implements
		View.OnClickListener {

	private ListView lv_distribution;

	private ZjdistriAdapter adapter;

	private String intentCustId;// 确认转交客户的ID

	private String deptId;// 分配给部门的ID
	/**
	 * 0 for the list load and 1 after finish is tapped with a department chosen.
	 */
	private int tag = 0;

	@Override
	protected int getContentView() {
		// ID of the intended customer, read from the "intentCustId" extra.
		intentCustId = getIntent().getStringExtra("intentCustId");
		return R.layout.activity_zj_distribution;
	}

	@Override
	protected void initView(View view) {
		// 初始化头
		initTop();
		// 初始化内容
		initContent();
	}

	private void initContent() {
		lv_distribution = (ListView) findViewById(R.id.lv_distribution_zj);
		lv_distribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Stays null until a row is tapped; finish does nothing before that.
				deptId = adapter.getDataList().get(arg2).getDeptId();
				// arg2 is the tapped row's position, used to mark the row; notifyDataSetChanged
				// then redraws the list.
				adapter.setSeclection(arg2);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initTop() {
		// 取消
		findViewById(R.id.tv_cancel_zj).setOnClickListener(this);
		// 完成
		findViewById(R.id.tv_finish_zj).setOnClickListener(this);
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.zj_url_staff);
		post(url,true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("staffList=====", json);
		if (tag == 0) {
			try {
				// A parse failure is only printed, so the list stays empty.
				Leader bean = GsonUtils.getBean(json, Leader.class);
				adapter = new ZjdistriAdapter(bean.getResult(), this);
				lv_distribution.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ZjIntentCustomerActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if ZjIntentCustomerActivity is already in the task,
			// the pages above it, this one included, are closed instead of a new copy being
			// stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel_zj:
			finish();
			break;
		case R.id.tv_finish_zj:
			if (deptId == null) {
				break;
			}
			// tag changes before the request so its reply is treated as the assignment result.
			tag = 1;
			requestNet();
			break;

		default:
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.zj_url_distribute);
		JSONObject jsonObject = new JSONObject();
		try {
			// The body carries both IDs; deptId is non-null here because onClick returns early
			// while it is null.
			jsonObject.put("intentCustId", intentCustId);
			jsonObject.put("deptId", deptId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

}
