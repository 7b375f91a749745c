/*
 * Searches public-pool customers by name and lists the matches with pull-to-refresh and paging.
 * Nothing loads until a non-empty name is submitted; requestNet then posts to the same endpoint as
 * SeaPickActivity with custName set and the other filters cleared, and setData builds or extends
 * the list. Leaving by the back arrow or the back key returns RESULT_OK, so the calling list
 * reloads.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.SeaPickAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的公海搜索页面
 *
 */
public class SeaPickSearchActivity extends BaseHomeActivity implements View.OnClickListener{
	private RefreshListView listview;
	private SeaPickAdapter adapter;
	private EditText et_search;
	private int pageNo=1;
	private boolean isShowLoading=true;
	/**
	 * Last submitted name; refresh and load-more reuse it so later pages belong to the same
	 * search.
	 */
	private String custName;
	@Override
	protected int getContentView() {
		return R.layout.activity_seapick_search;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	@Override
	protected void initView(View view) {
		/*=============顶部标题====================*/
		et_search=(EditText) findViewById(R.id.et_search);
		TextView tv_search=(TextView) findViewById(R.id.tv_search);
		ImageView iv_delete=(ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		/*=============顶部标题====================*/
		clearMethod(iv_delete, et_search);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Refresh restarts at page one for the current name; load-more keeps the adapter,
				// so the next page comes from its row count.
				adapter=null;
				isShowLoading=false;
				pageNo = 1;
				requestNet();
			}

			@Override
			public void onLoadMoring() {
				isShowLoading=false;
				requestNet();
			}
		});

		listview.setMoreEnable(true);
		// 列表点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row; the position is shifted down by one before it indexes the
				// adapter.
				adapter.setSeclection(position-1);
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Left empty so nothing is requested on open; every load goes through requestNet after a
	 * search.
	 */
	@Override
	protected void request() {
	}
	private void requestNet(){
		String url = this.host + getString(R.string.url_seapick_search);
		// 10 rows held give page 2, and 15 rows still give page 2.
		if(adapter!=null){
			pageNo=adapter.getCount()/10+1;
			Logger.i("pageNo=====", pageNo+"");
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custType", -1);
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			// Recommended flag and area tag are fixed to none, so results depend on the name
			// alone.
			jsonObject.put("recommendFlag", 0);
			jsonObject.put("custName", custName);
			jsonObject.put("searchTagId", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject,isShowLoading );

	}
	

	@Override
	protected void onSuccess(String json) {
		Logger.i("seapickSearchData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 设置列表数据
	 * @param bean
	 */
	private void setData(Leader bean) {
		// Only the first page builds the adapter; later pages, short ones included, are appended.
		if(adapter==null){
			if(validate(bean.getResult())){
				listview.setVisibility(View.GONE);
			}else{
				listview.setVisibility(View.VISIBLE);
			}
			adapter=new SeaPickAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		}else{
			adapter.addToListBack(bean.getResult());
		}
		
		// Fewer than 10 rows, or a null result, marks the last page and switches load-more off.
		if(bean.getResult()!=null&&bean.getResult().size()>=10){
			listview.setMoreEnable(true);
		}else{
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}
	@Override
	protected void onFailure(HttpException error, String msg) {
		// Shows a fixed failure message rather than the msg passed in.
		listview.onRefreshFinish();
		Toast.makeText(this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent intent=new Intent();
			// RESULT_OK makes SeaPickActivity reset its filters and reload.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_search:
			KeyBoardCancle();
			custName = et_search.getText().toString().trim();
			// Blank or spaces-only input is refused before the list is touched; otherwise old
			// results are dropped and page one is fetched.
			if(custName.equals("")){
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				adapter=null;
				pageNo=1;
				isShowLoading = true;
				requestNet();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the back arrow, and the default handling still
		// runs afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
