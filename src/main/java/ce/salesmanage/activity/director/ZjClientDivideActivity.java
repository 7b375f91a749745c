/*
 * Lets a director pick one department from a server-supplied list and assign the customers passed
 * in by the launching screen to it. getContentView reads the customer ids and their type labels
 * from the intent and tallies the labels, initBottom shows those tallies, and request loads the
 * department list. The tag field tells onSuccess which response it is handling: 0 means the
 * department list, which fills the adapter, and 1 means the reply to the assignment posted by the
 * finish button, which broadcasts "zjexit" and closes the screen.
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
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjClientDivideActivity extends BaseHomeActivity implements View.OnClickListener{

	private ZjdistriAdapter adapter;
	private ListView listView;
	private String deptId;
	private List<String> custIds;
	private ArrayList<Object> newOrOld;
	private int newCust;
	private int webCust;
	private int noWebCust;
	/**
	 * Chooses how onSuccess treats the next response; only the finish button sets it to 1.
	 */
	private int tag = 0;

	@Override
	protected int getContentView() {
		@SuppressWarnings("unchecked")
		List<String> custIds2 = (List<String>)getIntent().getSerializableExtra("custIds");
		custIds = custIds2;
		newOrOld = (ArrayList<Object>) getIntent().getSerializableExtra("newOrOld");
		// Each label adds to exactly one counter, and any label other than the two compared
		// strings counts as a non-website customer, e.g. labels [新客户, 网站客户, anything else] give 1,
		// 1 and 1.
		for(int i = 0 ; i < newOrOld.size() ; i++){
			if(newOrOld.get(i).equals("新客户")){
				newCust++;
			}else if(newOrOld.get(i).equals("网站客户")){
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
		
		newCust.setText("已选：新客户"+this.newCust+"个");
		webCust.setText("网站客户"+this.webCust+"个");
		noWebCust.setText("非网站客户"+this.noWebCust+"个");
	}

	private void initTop() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.listview);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Stores the tapped row's department id; it stays null until a row is tapped, and
				// requestNet refuses to post while it is null.
				deptId = adapter.getDataList().get(position).getDeptId();
				// Marks the tapped row as selected and redraws the list so the highlight moves to
				// it.
				adapter.setSeclection(position);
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
		// Before the finish button is pressed the only response is the department list; any parse
		// error is printed and leaves the list without an adapter.
		if(tag == 0){
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				adapter = new ZjdistriAdapter(bean.getResult(),ZjClientDivideActivity.this);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else{
			Intent intent = new Intent();
			intent.setAction("zjexit");
			// The customer info screen listens for this action and closes itself as well, so the
			// user returns past it.
			sendBroadcast(intent);
			finish();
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
			// Set before the request so that onSuccess treats the reply as the assignment result
			// and not as a department list.
			tag = 1;
			requestNet();
			break;

		default:
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.zj_url_client_finish);
		JSONObject jsonObject = new JSONObject();
		try {
			 jsonObject.put("custIds", custIds);
			 // With no department chosen a toast is shown and nothing is posted, so the screen
			 // stays open even though tag is already 1.
			 if(deptId == null){
				 Toast.makeText(this, "请选择部门！", Toast.LENGTH_SHORT).show();
				 return;
			 }else{
				 jsonObject.put("assignToDeptId", deptId);
			 }
			 System.out.println("custid=="+custIds+"salerid=="+deptId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		post(url, jsonObject, false);
	}
	
}
