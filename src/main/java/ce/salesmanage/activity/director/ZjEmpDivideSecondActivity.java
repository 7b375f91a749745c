/*
 * Second-round version of the department assignment screen: it reads the same custIds and newOrOld
 * extras, counts customer types for the summary, loads departments with tag 0, and posts the ids
 * with the chosen department. Unlike ZjEmpDivideActivity, a successful reply only shows the server
 * message and closes this screen, going back to whichever screen opened it.
 */
package ce.salesmanage.activity.director;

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

/**
 * 客户归属二次分配
 * 
 */
public class ZjEmpDivideSecondActivity extends BaseHomeActivity implements
		View.OnClickListener {
	private List<String> custIds;
	private int newCust;
	private int webCust;
	private int noWebCust;
	private ZjdistriAdapter adapter;
	private String deptId;
	private ArrayList<Object> newOrOld;
	private ListView listView;
	private int tag = 0;

	@Override
	protected int getContentView() {
		custIds = (List<String>) getIntent().getSerializableExtra("custIds");
		newOrOld = (ArrayList<Object>) getIntent().getSerializableExtra(
				"newOrOld");
		// Entries that are neither 新客户 nor 网站客户 all count as "other", so the three totals always
		// sum to the list size.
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
				// The tapped row's deptId becomes the assignment target, and the adapter
				// highlights that row.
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
		// tag 0 means the department list; any other value means the reply to the assignment post.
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
				// After the message is shown this activity just closes, returning to the screen
				// that started it.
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
			requestNet();
			// tag changes only after requestNet has posted, marking the next reply as the
			// assignment result.
			tag = 1;
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.zj_url_client_finish);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custIds", custIds);
			// Without a tapped department, deptId is still null, so a toast asks for one and the
			// method returns before posting.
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
