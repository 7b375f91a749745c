/*
 * Lets a manager assign a set of already selected customers to one salesperson. The launching
 * intent supplies the customer ids and a category label for each customer. The labels are tallied
 * into three counts, shown in the footer and sent as the first request to load the salesperson
 * list. Tapping a row records that salesperson's id. The finish button then posts the ids with
 * that salesperson, and the tag field tells onSuccess which of the two replies it is handling.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgClientDivideAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把客户分配给商务
 */
public class MgClientDivideActivity extends BaseHomeActivity implements
		View.OnClickListener {

	private ListView listView;
	/**
	 * 0 while the next onSuccess carries the salesperson list; the finish button sets it to 1 so
	 * the next success is handled as the assignment reply.
	 */
	private int tag = 0;
	private List<String> custIds;
	private int newCust;
	private int webCust;
	private int noWebCust;
	private ArrayList<Object> newOrOld;
	private MgClientDivideAdapter adapter;
	private String salerId;

	@Override
	protected int getContentView() {
		// The intent extras are read and tallied here, before the layout is inflated, so the
		// counts are ready for initBottom and request.
		custIds = (List<String>) getIntent().getSerializableExtra("custIds");
		newOrOld = (ArrayList<Object>) getIntent()
				.getSerializableExtra("newOrOld");
		// Each label adds to exactly one count, and any label other than the two compared strings
		// falls into noWebCust; e.g. labels 新客户, 新客户, 网站客户 give newCust 2, webCust 1, noWebCust 0.
		for (int i = 0; i < newOrOld.size(); i++) {
			if (newOrOld.get(i).equals("新客户")) {
				newCust++;
			} else if (newOrOld.get(i).equals("网站客户")) {
				webCust++;
			} else {
				noWebCust++;
			}
		}
		return R.layout.activity_mgclient_divide;
	}

	@Override
	protected void initView(View bodyView) {
		initTop();
		initBottom();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initBottom() {
		TextView newCust = (TextView) findViewById(R.id.newCust);
		TextView webCust = (TextView) findViewById(R.id.webCust);
		TextView noWebCust = (TextView) findViewById(R.id.noWebCust);
		newCust.setText("已选：新客户" + this.newCust + "个");
		webCust.setText("网站客户" + this.webCust + "个");
		noWebCust.setText("非网站客户" + this.noWebCust + "个");

	}

	private void initTop() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is taken from the adapter's own list at the tapped position, and the
				// adapter is told which row to highlight before redrawing.
				salerId = adapter.getDataList().get(position).getSalerId();
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
			}

		});
	}

	@Override
	protected void request() {
		String url = "";
		url = host + getString(R.string.mg_url_client_divide);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("newCust", newCust);
			jsonObject.put("webCust", webCust);
			jsonObject.put("noWebCust", noWebCust);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The counts go as a JSON body; the reply is handled by the tag == 0 branch of onSuccess.
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String t) {
		Logger.i("mgClientDivideList=====", t);
		if (tag == 0) {
			try {
				Leader bean = GsonUtils.getBean(t, Leader.class);
				// A parse failure is only printed, leaving the list without an adapter.
				adapter = new MgClientDivideAdapter(bean.getResult(), this, 0);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			// The "mgexit" broadcast goes out before finish, so any receiver registered for that
			// action can react as this screen closes.
			intent.setAction("mgexit");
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
			// tag is switched before the request is sent, so the reply lands in the assignment
			// branch of onSuccess.
			tag = 1;
			requestNet();
			break;

		default:
			break;
		}

	}

	private void requestNet() {
		String url = "";
		url = host + getString(R.string.mg_url_client_finish);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custIds", custIds);
			// No request is sent until a row has been tapped, because salerId starts as null.
			if (salerId == null) {
				Toast.makeText(this, "请选择商务！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				jsonObject.put("assignToSalerId", salerId);
			}
			System.out.println("custid==" + custIds + "salerid==" + salerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}
}
