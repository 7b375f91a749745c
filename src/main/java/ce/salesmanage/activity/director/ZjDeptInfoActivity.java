/*
 * Lets a director pick a department and move one customer to it, using the activity_distribution
 * layout and its plain view IDs. The department list loads first. A row tap stores that row's
 * department ID and highlights it, and finish posts that ID with the customer ID. tag routes the
 * shared onSuccess: after the move succeeds it broadcasts zjexit and closes.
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

public class ZjDeptInfoActivity extends BaseHomeActivity implements
		View.OnClickListener {

	private ListView lv_distribution;

	private ZjdistriAdapter adapter;

	private String custId;// 确认转交客户的ID

	private String adjustCustToDept;// 分配给部门的ID
	/**
	 * 0 while the list loads; 1 once the change has been sent.
	 */
	private int tag = 0;

	@Override
	protected int getContentView() {
		custId = getIntent().getStringExtra("custId");
		return R.layout.activity_distribution;
	}

	@Override
	protected void initView(View view) {
		// 初始化头
		initTop();
		// 初始化内容
		initContent();
	}

	private void initContent() {
		lv_distribution = (ListView) findViewById(R.id.lv_distribution);
		lv_distribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Until a row is tapped this stays null and finish does nothing. arg2 indexes the
				// adapter's data list directly.
				adjustCustToDept = adapter.getDataList().get(arg2).getDeptId();
				adapter.setSeclection(arg2);
				// Redraws the list so the selection highlight follows the tapped row.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initTop() {
		// 取消
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		// 完成
		findViewById(R.id.tv_finish).setOnClickListener(this);
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.zj_url_staff);
		post(url,true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("staffList=====", json);
		// A parse failure is only printed, which leaves the list empty.
		if (tag == 0) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				adapter = new ZjdistriAdapter(bean.getResult(), this);
				lv_distribution.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			// Any zjexit receiver, such as the one in ZjCustomerInfoActivity, closes its page too.
			intent.setAction("zjexit");
			sendBroadcast(intent);
			finish();

		}

	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finish:
			if (adjustCustToDept == null) {
				break;
			}
			// Set before sending so that the reply takes the else branch.
			tag = 1;
			requestNet();
			break;

		default:
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.zj_url_change_dept);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("adjustCustToDept", adjustCustToDept);
			jsonObject.put("custId", custId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);
	}

}
