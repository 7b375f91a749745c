/*
 * Shows the customer balance-due list as a paged pull-to-refresh list, ten rows per page, and
 * opens the arrears detail for a tapped customer. request derives the page from how many rows the
 * adapter holds, onSuccess parses the reply, and setData either creates the adapter or appends to
 * it. A refresh drops the adapter so page 1 replaces the list, keeping the old one in lastAdapter
 * to restore if the request fails.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgArrearsDetailActivity;
import ce.salesmanage.adapter.DebtAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class DebtActivity extends BaseHomeActivity {
	private DebtAdapter adapter;
	private RefreshListView listview;
	private Leader bean;
	private boolean isShowLoading = true;
	private int pageNo = 1;
	/**
	 * True from a pull-to-refresh until its reply or failure; row taps are ignored meanwhile.
	 */
	private boolean isFresh = false;
	private DebtAdapter lastAdapter;

	@Override
	protected int getContentView() {
		return R.layout.activity_debt;
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	
	@Override
	protected void initView(View view) {
		initTopTitle();
		
		listview = (RefreshListView) findViewById(R.id.lv_debt);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The old adapter is kept for onFailure, and nulling adapter makes request use
				// page 1 and setData build a new adapter.
				lastAdapter = adapter;
				adapter = null;
				isFresh = true;
				pageNo = 1;
				isShowLoading = false;
				request();
			}

			@Override
			public void onLoadMoring() {
				isShowLoading = false;
				request();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!isFresh){
					// position is one more than the data index, so row 1 opens the first customer.
					String custid = adapter.getData().get(position-1).getCustId();
					String custName = adapter.getData().get(position-1).getCustName();
					Intent intent = new Intent(DebtActivity.this, MgArrearsDetailActivity.class);
					intent.putExtra("custId", custid);
					intent.putExtra("custName", custName);
					startActivity(intent);
				}
			}
		});
	}
	
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("客户尾款");
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_debt);
		if(adapter != null){
			// The next page follows from the rows already loaded: 20 rows gives 20/10+1 = 3, and
			// 25 rows also gives page 3.
			pageNo = adapter.getCount()/10+1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}
	
	@Override
	protected void onSuccess(String json) {
		Logger.i("debtData=====", json);
		
		try {
			bean = GsonUtils.getBean(json, Leader.class);
			isFresh = false;
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		if(adapter == null){
			if(validate(bean.getResult())){
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new DebtAdapter(bean.getResult(), DebtActivity.this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		
		// A page of ten or more rows means more may follow, so load-more stays on; a shorter or
		// null result turns it off.
		if(bean.getResult()!=null && bean.getResult().size() >= 10){
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		if (isFresh) {
			adapter = lastAdapter;
			isFresh = false;
		}
		listview.onRefreshFinish();
	}

}
