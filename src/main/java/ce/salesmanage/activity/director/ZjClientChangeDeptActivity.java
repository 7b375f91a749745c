/*
 * Lets the user pick a new department for one customer and submit the change. Calling request()
 * posts to the staff URL, and onSuccess fills the list from the Leader result. Clicking a row
 * stores that department's id and highlights the row. The finish button sets tag to 1 and posts
 * the chosen department id with custId. When that response arrives, onSuccess broadcasts "zjexit"
 * and closes the screen.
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
 * 调整客户所属部门
 *
 */
public class ZjClientChangeDeptActivity extends BaseHomeActivity implements View.OnClickListener {

	private ListView lv_distribution;

	private ZjdistriAdapter adapter;

	/**
	 * adjustCustToDept stays null until a row is clicked; pressing finish before that does
	 * nothing.
	 */
	private String adjustCustToDept,// 调整到的部门id：在列表中点击选中获得
			custId;// 客户id

	@Override
	protected int getContentView() {
		// The "custId" extra from the launching intent is kept unchanged and sent with the change
		// request.
		custId = getIntent().getStringExtra("custId");
		return R.layout.activity_zj_distribution;
	}

	@Override
	protected void initView(View view) {
		initTop();
		initContent();
	}

	/**
	 * 部门列表，点击选中要调整到的部门
	 *
	 */
	private void initContent() {
		lv_distribution = (ListView) findViewById(R.id.lv_distribution_zj);

		lv_distribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The list has no header, so arg2 indexes the adapter's data directly; for
				// example, the third row gives index 2.
				adjustCustToDept = adapter.getDataList().get(arg2).getDeptId();
				// Without notifyDataSetChanged the selection mark would not be redrawn.
				adapter.setSeclection(arg2);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 标题栏
	 *
	 */
	private void initTop() {
		findViewById(R.id.tv_cancel_zj).setOnClickListener(this);
		findViewById(R.id.tv_finish_zj).setOnClickListener(this);
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.zj_url_staff);
		post(url, true);
	}

	/**
	 * 0 means the next response is the department list; the finish button sets 1, so the next
	 * response is treated as the result of the change request.
	 */
	private int tag = 0;
	@Override
	protected void onSuccess(String json) {
		Logger.i("staffList=====", json);
		if (tag != 1) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				adapter = new ZjdistriAdapter(bean.getResult(), this);
				lv_distribution.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Intent intent = new Intent();
			// The "zjexit" broadcast is sent before finish(), so receivers registered for that
			// action hear of the change.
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
		case R.id.tv_cancel_zj:
			finish();
			break;
		case R.id.tv_finish_zj:
			if (adjustCustToDept == null) {
				break;
			}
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
			jsonObject.put("adjustCustToDept",adjustCustToDept);
			jsonObject.put("custId",custId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The false flag, like isShowLoading in the list screens, posts the change without a
		// loading indicator.
		post(url,jsonObject,false);
	}
}
