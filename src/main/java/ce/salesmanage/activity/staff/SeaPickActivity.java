/*
 * Shows the public-pool customer list with pull-to-refresh and paging, filtered by an area
 * drop-down and an all/recommended drop-down, and opens a separate name-search screen. Every list
 * load goes through request(), which posts the page, recommendFlag and searchTagId; onSuccess then
 * chooses the parser by flag, so flag must be 0 before a list request and 1 before the
 * area-options request in initSearchTag. A null adapter marks the next reply as a new first page,
 * and any other reply is appended. Filter changes therefore reset adapter, pageNo and flag before
 * calling request().
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.AreaPickAdapter;
import ce.salesmanage.adapter.SeaPickAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class SeaPickActivity extends BaseHomeActivity implements View.OnClickListener{
	/**
	 * Request code for the search screen; onActivityResult reloads only when this code comes back
	 * with RESULT_OK.
	 */
	protected static final int REQUEST = 0;
	private RefreshListView listview;
	private SeaPickAdapter adapter;
	/**
	 * 1-based page sent to the server; recomputed from the adapter's row count when more rows are
	 * loaded.
	 */
	private int pageNo=1;
	/**
	 * Third argument to post(): false for pull-to-refresh and load-more, true for filter changes.
	 */
	private boolean isShowLoading=true;
	private TextView tv_area;
	private ImageView iv_area;
	private LinearLayout ll_area;
	/**
	 * Decides how onSuccess parses the next reply: 1 for the area option list, 0 for customer
	 * rows.
	 */
	private int flag=0;
	private ListView lv_area;
	/**
	 * Area filter sent as searchTagId; empty means all areas, otherwise a string like
	 * [{custAddressRegion:'key'}] built in setAreaData.
	 */
	private String searchTagId="";
	/**
	 * 0 for all customers, 1 for recommended only; set by suggestAll and suggest.
	 */
	private int recommendFlag=0;
	private TextView tv_suggest;
	private ImageView iv_suggest;
	private LinearLayout ll_suggest;
	/**
	 * Rows requested per page. The page arithmetic in request() and the more-check in setData use
	 * a literal 10, which matches this value.
	 */
	private int pagesize=10;
	/**
	 * True from a pull-to-refresh until its reply or failure arrives; item taps are ignored
	 * meanwhile because the adapter has just been cleared.
	 */
	private boolean isFresh=false;
	@Override
	protected int getContentView() {
		return R.layout.activity_seapick;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		tv_area=(TextView) findViewById(R.id.tv_area);
		tv_suggest=(TextView) findViewById(R.id.tv_suggest);
		iv_area=(ImageView) findViewById(R.id.iv_area);
		iv_suggest=(ImageView) findViewById(R.id.iv_suggest);
		lv_area=(ListView) findViewById(R.id.lv_area);
		ll_area=(LinearLayout) findViewById(R.id.list_area);
		ll_suggest=(LinearLayout) findViewById(R.id.list_suggest);
		// Header row of the area list that acts as the all-areas choice; it is why setAreaData
		// reserves one extra row of height.
		final View view_all=View.inflate(this, R.layout.item_area_pick, null);
		lv_area.addHeaderView(view_all);
		initListView();
		findViewById(R.id.rl_area).setOnClickListener(this);
		findViewById(R.id.rl_suggest).setOnClickListener(this);
		
		//点击全部事件
		view_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_area.setVisibility(View.GONE);
				changeAreaState();
				//清空搜索条件
				searchTagId="";
				//重置列表数据
				adapter=null;
				pageNo=1;
				flag=0;
				listview.removeView();
				isShowLoading=true;
				request();
				tv_area.setText("全部");
			}
		});
		
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
		dialogCancel();
	}
	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		// 设置下拉刷新
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Pull-to-refresh discards loaded rows and fetches page one again; isFresh blocks
				// item taps until the reply lands.
				adapter=null;
				flag=0;
				isFresh=true;
				isShowLoading=false;
				pageNo = 1;
				request();
			}

			@Override
			public void onLoadMoring() {
				// Load-more keeps the adapter, so request() derives the next page from the rows
				// already shown.
				flag=0;
				isShowLoading=false;
				request();
			}
		});

		listview.setMoreEnable(true);
		// 列表点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
			final View view, int pos, long id) {
				// List positions count header rows, so the header count is subtracted to get the
				// adapter index.
				if(!isFresh&&adapter!=null){
					adapter.setSeclection(pos-listview.getHeaderViewsCount());
					adapter.notifyDataSetChanged();
				}
			
			}
		});
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		tv_title.setText("公海客户");
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(SeaPickActivity.this,SeaPickSearchActivity.class);
				startActivityForResult(intent, REQUEST);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen returns RESULT_OK on back, so coming back from it resets the
		// recommended and area filters and reloads page one.
		if(requestCode==REQUEST&&resultCode==RESULT_OK){
			recommendFlag=0;
			searchTagId="";
			adapter=null;
			flag=0;
			pageNo=1;
			isShowLoading=true;
			request();
		}
	}
	@Override
	protected void request() {
		String url = this.host + getString(R.string.url_seapick_search);
		// When appending, the next page follows from the rows held: 20 rows give 20/10+1 = 3, and
		// 25 rows also give 3 through integer division.
		if(adapter!=null){
			pageNo=adapter.getCount()/10+1;
			Logger.i("pageNo=====", pageNo+"");
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			// custType -1 and an empty custName are fixed here; searching by name happens in
			// SeaPickSearchActivity.
			jsonObject.put("custType", -1);
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("recommendFlag", recommendFlag);
			jsonObject.put("custName", "");
			jsonObject.put("searchTagId", searchTagId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject,isShowLoading );

	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("seapickdata=====", json);
		// flag 1 means this reply answers initSearchTag and carries area options; any other value
		// means a customer page.
		if(flag==1){
			Logger.i("choosedata=====", json);
			try {
				HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
				setAreaData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// Clearing isFresh before setData re-enables item taps on the rebuilt list.
				isFresh=false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * 设置区域数据
	 * @param bean
	 */
	private void setAreaData( HomePageStaff bean) {
		// This local area adapter shadows the customer-list field, so the click handler below
		// writes the field through SeaPickActivity.this.
		final AreaPickAdapter adapter=new AreaPickAdapter(bean.getAreaClass(), this);
		int height=getResources().getDimensionPixelSize(R.dimen.area_pick_height);
		// One extra row for the all header. The list fits its rows up to 68% of the window: with
		// 40 px rows, 5 areas give 240 px, used as is in a 1000 px window, while 20 areas give 840
		// px and are capped at 680 px.
		int factHeight=height*(adapter.getCount()+1);
		int winHeight=(int)(windowHeight*0.68);
		LinearLayout.LayoutParams layoutParams = null;
		if(factHeight<winHeight){
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, factHeight);
		}else{
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, winHeight);
		}
		lv_area.setLayoutParams(layoutParams);
		lv_area.setAdapter(adapter);
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,final View view, int pos,
					long id) {
					// Because of the header, the parent's adapter wraps the area adapter; its item
					// id is then used as the index into the area list.
					pos=(int) ((Adapter)parent.getAdapter()).getItemId(pos);
					String key=adapter.getListData().get(pos).getOptionKey();
					// An area choice replaces the filter, closes the panel and reloads page one;
					// the label comes from the same entry's option value.
					searchTagId="[{custAddressRegion:'"+key+"'}]";
					ll_area.setVisibility(View.GONE);
					changeAreaState();
					SeaPickActivity.this.adapter=null;
					listview.removeView();
					pageNo=1;
					isShowLoading = true;
					flag = 0;
					request();
					String value=adapter.getListData().get(pos).getOptionValue();
					tv_area.setText(value);
			}
		});
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		isFresh=false;
		// Ends the refresh or load-more state so the list can be pulled again.
		listview.onRefreshFinish();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 设置列表数据
	 * @param bean
	 */
	protected void setData(Leader bean) {
		
		// A null adapter means a new first page: the list is hidden when validate(result) returns
		// true and shown otherwise, then rebuilt.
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
		
		// A page of 10 or more rows keeps load-more on; a shorter or null page turns it off.
		if(bean.getResult()!=null&&bean.getResult().size()>=10){
			listview.setMoreEnable(true);
		}else{
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_area:
			// Closes the other panel, toggles this one and colors the label and arrow from the new
			// visibility; the area options are requested again on every click, whether opening or
			// closing.
			listview.removeView();
			changeSuggestState();
			ll_suggest.setVisibility(View.GONE);
			ll_area.setVisibility(ll_area.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
			tv_area.setTextColor(ll_area.getVisibility()==View.GONE?getResources().getColor(R.color.selectTextColor):getResources().getColor(R.color.area_color));
			iv_area.setImageDrawable(ll_area.getVisibility()==View.GONE?getResources().getDrawable(R.drawable.icon_filter_down):getResources().getDrawable(R.drawable.icon_filter_up));
			initSearchTag();
			break;
		// Mirrors the area button but sends no request, since its two choices are fixed in
		// suggestAll and suggest.
		case R.id.rl_suggest:
			changeAreaState();
			ll_area.setVisibility(View.GONE);
			ll_suggest.setVisibility(ll_suggest.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
			tv_suggest.setTextColor(ll_suggest.getVisibility()==View.GONE?getResources().getColor(R.color.selectTextColor):getResources().getColor(R.color.area_color));
			iv_suggest.setImageDrawable(ll_suggest.getVisibility()==View.GONE?getResources().getDrawable(R.drawable.icon_filter_down):getResources().getDrawable(R.drawable.icon_filter_up));
			break;
		default:
			break;
		}
	}
	/**
	 * Restores the recommend label and arrow to the closed look; changeAreaState does the same for
	 * the area filter.
	 */
	private void changeSuggestState(){
		tv_suggest.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_suggest.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
	private void changeAreaState(){
		tv_area.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_area.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
	/**
	 * 初始化搜索条件
	 */
	private void initSearchTag(){
		// Set before posting so onSuccess routes the reply to setAreaData; each list reload here
		// sets it back to 0 first.
		flag=1;
		String url = this.host + getString(R.string.url_seapick_staff);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custType", -1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject,false );
	}
	/**
	 * 点击全部
	 * @param view
	 */
	public void suggestAll(View view){
		// Drops the recommended filter, keeps the area filter and reloads page one from scratch.
		ll_suggest.setVisibility(View.GONE);
		changeSuggestState();
		recommendFlag=0;
		pageNo=1;
		adapter=null;
		flag=0;
		isShowLoading=true;
		request();
		tv_suggest.setText("全部");
	}
	/**
	 * 推荐客户
	 * @param view
	 */
	public void suggest(View view){
		// Switches to recommended customers only, keeping the current area filter, and reloads
		// page one.
		ll_suggest.setVisibility(View.GONE);
		changeSuggestState();
		recommendFlag=1;
		flag=0;
		pageNo=1;
		adapter=null;
		isShowLoading=true;
		request();
		tv_suggest.setText("推荐客户");
	}

}
