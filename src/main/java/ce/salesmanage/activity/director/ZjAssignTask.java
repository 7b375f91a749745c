/*
 * Loads a list of task goals and a base goal, then sends the list back when finish is tapped.
 * request fetches the list, and tv_finish serializes the adapter's current rows with Gson and
 * posts them. The flag field tells onSuccess which reply arrived: 0 fills the screen and 1 closes
 * it after a save.
 */
package ce.salesmanage.activity.director;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjTaskAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配任务
 *
 */
public class ZjAssignTask extends BaseHomeActivity implements OnClickListener {
	private ZjTaskAdapter adapter;
	private ListView listview;
	private TextView deptBaseGoal;
	private List<LeaderRec> list;
	/**
	 * Stays 0 until finish is tapped, then becomes 1, so the save reply closes the screen instead
	 * of refilling the list.
	 */
	private int flag = 0;

	@Override
	protected int getContentView() {
		return R.layout.activity_mg_task;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		listview = (ListView) findViewById(R.id.listview);
		deptBaseGoal = (TextView) findViewById(R.id.deptBaseGoal);
	}

	private void initTopTitle() {
		findViewById(R.id.tv_cancel).setOnClickListener(ZjAssignTask.this);
		findViewById(R.id.tv_finish).setOnClickListener(ZjAssignTask.this);
	}

	@Override
	protected void request() {
		final String url = host + getString(R.string.zj_url_task);
		post(url, true);
	}

	@Override
	protected void onSuccess(final String json) {
		Logger.i("taskList=====", json);
		if (flag == 1) {
			finish();
		} else {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// The base goal is shown in its string form by appending it to an empty string.
				deptBaseGoal.setText(bean.getSubBaseGoal()+"");
				adapter = new ZjTaskAdapter(bean.getResult(), this);
				listview.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finish:
			// adapter is only set after the task list has loaded. Tapping finish before that
			// does nothing.
			if (adapter == null) {
				break;
			}
			// The adapter's own data is read, so whatever the rows hold at tap time is what gets
			// sent.
			list = adapter.getData();
			flag = 1;
			requestNet();
			break;
		default:
			break;
		}
	}

	private void requestNet() {
		final String url = host + getString(R.string.zj_url_task_finish);
		JSONObject jsonObject = new JSONObject();

		try {
			// The list is serialized to a JSON string and stored as a string value under goals,
			// not as a nested array.
			jsonObject.put("goals", new Gson().toJson(list));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);

	}

}
