/*
 * Assigns the customers passed in the intent to a department the user picks. The custIds and
 * newOrOld extras are read in getContentView, where the customer types are counted for the summary
 * that initBottom shows. request() loads the department list with tag 0. Finishing posts the ids
 * with the chosen department, and the reply is then shown before returning to
 * ZjEmpTurnoverActivity.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjdistriAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjEmpDivideActivity extends BaseHomeActivity implements
		View.OnClickListener {
	private List<String> custIds;
	private int newCust;
	private int webCust;
	private int noWebCust;
	private ZjdistriAdapter adapter;
	private String deptId;
	private ArrayList<Object> newOrOld;
	private ListView listView;
	/**
	 * tag is 0 while onSuccess should expect the department list, and 1 once the assignment has
	 * been posted.
	 */
	private int tag = 0;

	@Override
	protected int getContentView() {
		custIds = (List<String>) getIntent().getSerializableExtra("custIds");
		newOrOld = (ArrayList<Object>) getIntent().getSerializableExtra(
				"newOrOld");
		// Any entry that is neither 新客户 nor 网站客户 counts as "other", so the three counts add up to
		// newOrOld.size(); for example [新客户, 网站客户, X] gives 1, 1 and 1.
		for (int i = 0; i < newOrOld.size(); i++) {
			if (newOrOld.get(i).equals("新客户")) {
				newCust++;
			}
			else if (newOrOld.get(i).equals("网站客户")) {
				webCust++;
			}else{
				noWebCust++;
			}
		}
		return R.layout.activity_mgclient_divide;
	}

	@Override
	protected void initView(View view) {
		initTop();
		initBottom();
	}

	private void initBottom() {
		TextView newCust = (TextView) findViewById(R.id.newCust);
		TextView webCust = (TextView) findViewById(R.id.webCust);
		TextView noWebCust = (TextView) findViewById(R.id.noWebCust);
		newCust.setText("已选：新客户" + this.newCust + "个");
        webCust.setText("网站客户" + this.webCust + "个");
        noWebCust.setText("其他客户"+this.noWebCust + "个");
	}

	private void initTop() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Remembers the tapped department's id for the assignment and highlights that row
				// through setSeclection.
				deptId = adapter.getDataList().get(arg2).getDeptId();
				adapter.setSeclection(arg2);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.zj_url_staff);
		post(url, true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgClientDivideList=====", json);
		if (tag == 0) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				adapter = new ZjdistriAdapter(bean.getResult(), this);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				String s = bean.getMsg();
				Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.setClass(this, ZjEmpTurnoverActivity.class);
				// With CLEAR_TOP, if ZjEmpTurnoverActivity is already in the task, the activities
				// above it are closed; this screen also finishes itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onFailure(
			HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 取消完成（客户分配）
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finish:
			// tag is set to 1 right after the post so the reply is handled as the assignment
			// result.
			requestNet();
			tag = 1;
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.zj_url_client_finish);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custIds", custIds);
			// deptId stays null until a department row is tapped; in that case a toast is shown
			// and nothing is posted.
			if (deptId == null) {
				Toast.makeText(this, "请选择部门！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				jsonObject.put("assignToDeptId", deptId);
			}
			System.out.println("custid==" + custIds + "salerid==" + deptId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);
	}
}
