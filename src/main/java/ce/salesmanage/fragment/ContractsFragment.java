/*
 * Lists a customer's contracts ten at a time in a pull-to-refresh list, using the customer id and
 * name from the host activity's intent. Pull-down clears the adapter and page number, load-more
 * keeps them, and request derives the next page from how many rows the adapter already holds.
 * onSuccess updates the total and shows the empty view when nothing has been loaded. setData then
 * either builds the adapter or appends to it, and turns load-more off once a page comes back
 * short.
 */
package ce.salesmanage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ContractsFragAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同
 *
 */
public class ContractsFragment extends BaseFragment {
	private LinearLayout ll_top;
	private RefreshListView listview;
	private TextView tv_total_num, tv_nodatas;
	/**
	 * Only the first load shows the loading indicator; refresh and load-more turn it off and
	 * nothing turns it back on.
	 */
	private boolean isShowLoading = true;
	private int pageNo = 1;
	
	private ContractsFragAdapter adapter;
	private Leader bean;
	
	private String custId,custName;
	
	@Override
	protected int getCreateView() {
		Bundle bundle = getActivity().getIntent().getExtras();
		custId = bundle.getString("custId");
		custName = bundle.getString("custName");
		
		return R.layout.record_fragment;
	}

	@Override
	protected void initView(View view) {
		tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
		ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
		tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
		listview = (RefreshListView) view.findViewById(R.id.lv_record);
		
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Clearing the adapter and the page number resets paging: the next request asks
				// for page 1 and builds a new adapter.
				adapter= null;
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

		// 条目的点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_detail_contracts);
		
		if (adapter != null) {
			// Example: with 20 rows loaded the next page is 20/10+1 = 3; 25 rows also gives 3
			// because of integer division.
			pageNo = (adapter.getCount() / 10) + 1;
			Logger.i("pageNo=====", pageNo+"");
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			jsonObject.put("custId", custId); //客户id
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("detailContractList=====",json);
		
		try {
			bean = GsonUtils.getBean(json, Leader.class);
			tv_total_num.setText("共"+bean.getTotal()+"条");
			// The empty view appears only when this reply is empty and nothing was loaded before;
			// an empty later page keeps the existing rows on screen.
			if (bean.getResult().size() == 0 && (adapter == null || adapter.getCount() == 0)) {
				ll_top.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
			}
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		if (adapter == null) {
			adapter = new ContractsFragAdapter(bean.getResult(), getActivity(), custName);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		
		// A page with fewer than 10 rows is taken as the last one.
		if (bean.getResult() == null||bean.getResult().size()<10) {
			listview.setMoreEnable(false);
		} else {
			listview.setMoreEnable(true);
		}
		
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Both success and failure end the refresh or load-more animation.
		listview.onRefreshFinish();
	}

}
