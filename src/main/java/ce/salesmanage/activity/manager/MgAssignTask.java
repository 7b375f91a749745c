/*
 * Loads the department's task goals from the server, shows the department base goal and lists the
 * tasks through MgTaskAdapter. Tapping finish posts the adapter's current rows back as JSON, and
 * the reply to that post closes the screen. Both requests share onSuccess, so the flag field tells
 * it which reply has arrived; it must be set before the save is posted.
 */
package ce.salesmanage.activity.manager;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgTaskAdapter;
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

public class MgAssignTask extends BaseHomeActivity implements
		OnClickListener {
	
	/**
	 * Routes each reply in onSuccess: 0 treats it as the task list, 1 (set on the finish tap)
	 * treats it as the reply to the save and closes the screen.
	 */
	private int flag = 0;
	private MgTaskAdapter adapter;
	private ListView listview;
	private TextView deptBaseGoal;
	private List<LeaderRec> list;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_mg_task;
	}

	@Override
	protected void initView(View v) {
		initTopTitle();
		listview = (ListView) findViewById(R.id.listview);
		deptBaseGoal = (TextView) findViewById(R.id.deptBaseGoal);
	}
	
	private void initTopTitle() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
	}
	
	@Override
	protected void request() {
		// The list request has no body, and its reply is parsed while flag is still 0.
		String url = host + getString(R.string.mg_url_task);
		post(url, true);
	}

	@Override
	protected void onSuccess(String result) {
		Logger.i("taskList=====", result);
		if (flag == 1) {
			finish();
		} else {
			try {
				Leader bean = GsonUtils.getBean(result, Leader.class);
				// Appending to an empty string makes the goal a String, so setText never receives
				// a number, which TextView would read as a resource id.
				deptBaseGoal.setText(bean.getDeptBaseGoal()+"");
				adapter = new MgTaskAdapter(bean.getResult(), MgAssignTask.this);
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
			// Relies on the list request having succeeded; before that adapter is null and this
			// tap is ignored.
			if (adapter == null) {
				break;
			}
			list = adapter.getData();
			// Set before posting so the save's reply takes the finish branch in onSuccess.
			flag = 1;
			requestNet();
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.mg_url_task_finish);
		JSONObject jsonObject = new JSONObject();
		try {
			// Gson serializes the whole list to one string, so "goals" holds JSON text inside a
			// string value, not a nested array.
			jsonObject.put("goals", new Gson().toJson(list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}
}
