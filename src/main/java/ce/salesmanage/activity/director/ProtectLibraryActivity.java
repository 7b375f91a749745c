/*
 * Pages through IntentLibraryBean records titled "培育库", ten per page, in a pull-to-refresh list.
 * request works out the page number from how many rows the adapter already holds and posts it.
 * setData then either builds a new adapter or appends the page, and keeps load-more on only when a
 * full page came back. A null adapter means start over, so pull-down refresh and onRestart both
 * clear it before requesting. Tapping a row opens ProtectLibraryDetailActivity with that row's
 * bean.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjProtectLibraryAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.IntentLibraryBean;
import ce.salesmanage.bean.PrBean;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtectLibraryActivity extends BaseHomeActivity {

	private RefreshListView listview;
	private ZjProtectLibraryAdapter adapter;
	/**
	 * Passed to post as its loading flag. It starts true; refresh and load-more set it to false.
	 */
	private boolean isShowLoading = true;
	private int pageNo=1;
	/**
	 * Stays true from a pull-down refresh until the reply or failure arrives. During that time row
	 * taps are ignored, even though the old rows are still on screen.
	 */
	private boolean isFresh=false;
	private String url;
	private String orderId="";
	
	@Override
	protected int getContentView() {
		return R.layout.zj_release_activity;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		listview = (RefreshListView) findViewById(R.id.lv_release_zj);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
            @Override  
            public void onRefresh() {  
            	// Clearing the adapter makes request use pageNo 1 and makes setData build a new
            	// adapter instead of appending to the old one.
            	adapter=null;
            	ProtectLibraryActivity.this.isFresh=true;
            	pageNo=1;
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
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!isFresh&&adapter!=null){
					// the list's header row takes position 0
					IntentLibraryBean bean=adapter.getData().get(position-1);
					Intent intent = new Intent(ProtectLibraryActivity.this, ProtectLibraryDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_intent);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back_intent);
		ImageView search = (ImageView) findViewById(R.id.iv_search_intent);
		ImageView peiyuku=(ImageView)findViewById(R.id.peiyuku);
		peiyuku.setVisibility(View.GONE);
		tv_title.setText("培育库");
		
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		search.setOnClickListener(new OnClickListener() {
			public void onClick(android.view.View arg0) {
				Intent intent=new Intent(ProtectLibraryActivity.this,ZjIntentSearchActivity.class);
				startActivity(intent);
			};
		});
	}
	@Override
	protected void request() {
		url=host+getString(R.string.zj_url_library);
		if(adapter!=null){
			// The next page follows the rows already loaded: 20 rows gives 20/10+1 = 3.
			pageNo=adapter.getCount()/10+1;
			Logger.i("pageNo=====", pageNo+"");
		}
		
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("pageNo",pageNo);
			// A page size of 10 matches the divisor above and the full-page test in setData.
			jsonObject.put("pagesize",10);
			jsonObject.put("orderId", orderId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		post(url, jsonObject,isShowLoading);
		
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("培育库数据=====", json);
		try {
			PrBean bean=GsonUtils.getBean(json, PrBean.class);
			// The refresh flag is cleared before setData, so rows can be tapped once the new
			// adapter is in place.
			isFresh=false;
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		System.out.println("出错了");
		isFresh=false;
		listview.onRefreshFinish();
	}
	private void setData(PrBean bean) {
		if(adapter==null){
			
			// The list view is hidden when the inherited validate returns true for the result, and
			// shown otherwise.
			if(validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			}else {
				listview.setVisibility(View.VISIBLE);
			}
			
			adapter=new ZjProtectLibraryAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		}else{
			adapter.addToListBack(bean.getResult());
		}
		
		// A page of 10 or more rows means more may follow, so load-more stays on. A shorter or
		// null page turns it off.
		if(bean.getResult()!=null&&bean.getResult().size()>=10){
			listview.setMoreEnable(true);
		}else{
			listview.setMoreEnable(false);
		}
        // Ends the refresh or load-more indicator after either branch.
        listview.onRefreshFinish();  
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
		// After a restart the list reloads from page 1 with a new adapter, once dialogCancel has
		// run.
		this.pageNo=1;
		adapter=null;
		request();
		
	}
	
}
