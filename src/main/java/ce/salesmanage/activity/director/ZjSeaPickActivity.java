/*
 * Shows a paged list of customers under the title 公海客户, filtered by an area picker and an
 * all/my-recommended switch. The customer list and the area options both go through the base
 * class's post, and the single onSuccess tells them apart by the flag field. So flag must be set
 * before each post: 1 for the area request in initSearchTag, 0 for every list request. Setting
 * adapter to null before request marks a fresh first page, while a non-null adapter makes request
 * derive the next page from the rows already shown. Filter changes, pull-to-refresh, the header
 * tap and onRestart all reset this state and then call request.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgSeaSearchActivity;
import ce.salesmanage.adapter.AreaPickAdapter;
import ce.salesmanage.adapter.MgSeaPickAdapter;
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

/**
 * 区域负责人角色(ZJ)：
 * 公海池
 * 
 */
public class ZjSeaPickActivity extends BaseHomeActivity implements
		OnClickListener {

	/**
	 * Request code for the search screen; onActivityResult only resets the filters when this code
	 * comes back, and onRestart sends the reload.
	 */
	protected static final int REQUEST = 0;

	/** 分页 */
	private int pageNo = 1;

	/**
	 * Passed as post's third argument; true for first loads after a filter change or reset, false
	 * for pull-to-refresh and load-more.
	 */
	private boolean isShowLoading = true;

	private RefreshListView listview;
	private TextView tv_area, tv_suggest;
	private ImageView iv_area, iv_suggest;
	private ListView lv_area;
	private LinearLayout ll_area, ll_suggest;
	/** 请求类型标志：1 表示正在请求地区数据 */
	private int flag = 0;
	/**
	 * Area filter sent as searchTagId; empty means all areas, otherwise a one-element list like
	 * [{custAddressRegion:'key'}] built when an area row is tapped.
	 */
	private String searchTagId = "";
	/**
	 * Null means the next list response is a first page that replaces the list; non-null means
	 * responses are appended to it.
	 */
	private MgSeaPickAdapter adapter;

	/**
	 * 0 lists all customers, 1 only those recommended by the current user; set by suggestAll and
	 * suggest.
	 */
	private int recommendFlag = 0;
	private Leader bean;
	private int pagesize = 10;
	private boolean isFresh = false;

	protected int getContentView() {
		return R.layout.activity_seapick;
	}

	protected void initView(View view) {

		initTopTitle();

		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_suggest = (TextView) findViewById(R.id.tv_suggest);

		iv_area = (ImageView) findViewById(R.id.iv_area);
		iv_suggest = (ImageView) findViewById(R.id.iv_suggest);
		lv_area = (ListView) findViewById(R.id.lv_area);

		ll_area = (LinearLayout) findViewById(R.id.list_area);
		ll_suggest = (LinearLayout) findViewById(R.id.list_suggest);

		TextView tv_sort_two = (TextView) findViewById(R.id.tv_sort_two);
		tv_sort_two.setText("我推荐的");

		// The header row is the "all areas" entry; it also shifts the area list's row positions by
		// one, which the area click handler accounts for.
		View header = View.inflate(this, R.layout.item_area_pick, null);
		lv_area.addHeaderView(header);

		initListView();

		findViewById(R.id.rl_area).setOnClickListener(this);
		findViewById(R.id.rl_suggest).setOnClickListener(this);

		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_area.setVisibility(View.GONE);
				changeAreaState();
				searchTagId = "";
				adapter = null;
				pageNo = 1;
				flag = 0;
				listview.removeView();
				isShowLoading = true;
				request();
				tv_area.setText("全部");
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen always drops both filters and reloads page one, which also
		// covers the reload after the search screen returns.
		adapter = null;
		pageNo = 1;
		flag = 0;
		searchTagId = "";
		recommendFlag = 0;
		isShowLoading = true;
		dialogCancel();
		request();
	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				flag = 0;
				request();
			}

			@Override
			public void onLoadMoring() {
				isShowLoading = false;
				flag = 0;
				request();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * 初始化标题
	 */
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);

		tv_title.setText("公海客户");
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZjSeaPickActivity.this,
						MgSeaSearchActivity.class);
				startActivityForResult(intent, REQUEST);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the current list and filters as they are.
		if (requestCode == REQUEST && resultCode == RESULT_OK) {
			recommendFlag = 0;
			searchTagId = "";
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			// The first page is reloaded by onRestart when this screen comes back.
		}
	}

	@Override
	protected void request() {
		String url = new StringBuilder(String.valueOf(host)).append(
				getString(R.string.zj_url_seapick)).toString();
		if (adapter != null) {
			// Derives the page from rows already shown, assuming 10 per page: 20 rows gives
			// 20/10+1 = 3, and 25 rows also gives 3.
			pageNo = (adapter.getCount()) / 10 + 1;
			Logger.i("pageNo=====", String.valueOf(pageNo));
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("recommendFlag", recommendFlag);
			jsonObject.put("searchTagId", searchTagId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("seapickdata=====", json);
		// 判断当前是请求地区还是公海
		if (flag == 1) {
			Logger.i("choosedata=====", json);
			// Area options arrive as HomePageStaff; a parse error is only printed and leaves the
			// area dropdown unchanged.
			try {
				HomePageStaff bean = GsonUtils.getBean(json,
						HomePageStaff.class);
				setAreaData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Kept in the bean field as the latest list response.
				bean = GsonUtils.getBean(json, Leader.class);
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置地区数据
	 */
	private void setAreaData(HomePageStaff bean) {
		AreaPickAdapter adapter = new AreaPickAdapter(bean.getAreaClass(), this);
		int height = getResources().getDimensionPixelSize(R.dimen.area_pick_height);
		
		// One extra row height covers the header entry: 5 areas at 40px gives (5+1)*40 = 240px.
		int factHeight = (adapter.getCount()+1) * height;
		// The dropdown is capped at 68% of the window height, so a long area list scrolls inside
		// that space.
		int maxHeight = (int) (windowHeight * 0.68);
		if(factHeight < maxHeight){
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, factHeight);
			lv_area.setLayoutParams(layoutParams);
		}else{
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
			lv_area.setLayoutParams(layoutParams);
		}
		lv_area.setAdapter(adapter);
		lv_area.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header makes click positions one higher than data indices, so the index
				// comes from the wrapping adapter's item id before it is used on the area data.
				position = (int) ((Adapter) parent.getAdapter())
						.getItemId(position);
				String key = adapter.getListData().get(position)
						.getOptionKey();
				searchTagId = "[{custAddressRegion:'" + key + "'}]";
				ll_area.setVisibility(View.GONE);
				changeAreaState();
				// Cleared through the outer reference because the local name adapter here refers
				// to the area adapter.
				ZjSeaPickActivity.this.adapter = null;
				listview.removeView();
				pageNo = 1;
				isShowLoading = true;
				flag = 0;
				request();
				String value = adapter.getListData().get(position)
						.getOptionValue();
				tv_area.setText(value);
			}
		});
	}

	private void setData(Leader bean) {
		// First page: a fresh adapter replaces whatever the list held, and the list is hidden when
		// validate returns true for the result.
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new MgSeaPickAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Fewer than 10 rows, or none, means there is no further page: 7 rows turns load-more off,
		// 10 keeps it on.
		if (bean.getResult() == null || bean.getResult().size() < 10) {
			listview.setMoreEnable(false);
		} else {
			listview.setMoreEnable(true);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Ends the pull or load-more indicator so the list can be refreshed again, then shows the
		// message passed in.
		isFresh = false;
		listview.onRefreshFinish();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_area:
			listview.removeView();
			changeSuggestState();
			tip.setVisibility(ll_area.getVisibility() == View.GONE ? View.GONE
					: View.VISIBLE);
			ll_suggest.setVisibility(View.GONE);
			// Tapping the area tab toggles its dropdown and closes the recommend one; the colour
			// and arrow below read the new state, with the up arrow while open.
			ll_area.setVisibility(ll_area.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			tv_area.setTextColor(ll_area.getVisibility() == View.GONE ? getResources()
					.getColor(R.color.selectTextColor) : getResources()
					.getColor(R.color.area_color));
			iv_area.setImageDrawable(ll_area.getVisibility() == View.GONE ? getResources()
					.getDrawable(R.drawable.icon_filter_down) : getResources()
					.getDrawable(R.drawable.icon_filter_up));
			// Area options are fetched on every tap of the area tab, including the tap that closes
			// the dropdown.
			initSearchTag();
			break;
		case R.id.rl_suggest:
			changeAreaState();
			tip.setVisibility(ll_suggest.getVisibility() == View.GONE ? View.GONE
					: View.VISIBLE);
			ll_area.setVisibility(View.GONE);
			ll_suggest
					.setVisibility(ll_suggest.getVisibility() == View.GONE ? View.VISIBLE
							: View.GONE);
			tv_suggest.setTextColor(ll_suggest.getVisibility() == View.GONE ? getResources()
					.getColor(R.color.selectTextColor) : getResources()
					.getColor(R.color.area_color));
			iv_suggest.setImageDrawable(ll_suggest.getVisibility() == View.GONE ? getResources()
					.getDrawable(R.drawable.icon_filter_down) : getResources()
					.getDrawable(R.drawable.icon_filter_up));
			break;
		default:
			break;
		}
	}

	/**
	 * 加载地区数据
	 */
	private void initSearchTag() {
			// Must be set before post so onSuccess routes the response to setAreaData; the next
			// list request sets it back to 0.
			flag = 1;
			String url = new StringBuilder(String.valueOf(host)).append(
					getString(R.string.url_seapick_staff)).toString();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("custType", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			post(url, jsonObject, false);
	}

	/**
	 * 改变推荐人状态
	 */
	private void changeSuggestState() {
		tv_suggest.setTextColor(getResources().getColor(
				R.color.selectTextColor));
		iv_suggest.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_filter_down));
	}

	/**
	 * 改变地区状态
	 */
	private void changeAreaState() {
		tv_area.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_area.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_filter_down));
	}

	/**
	 * 所有推荐人
	 */
	public void suggestAll(View view) {
		ll_suggest.setVisibility(View.GONE);
		changeSuggestState();
		recommendFlag = 0;
		pageNo = 1;
		adapter = null;
		flag = 0;
		isShowLoading = true;
		request();
		tv_suggest.setText("全部");
	}

	/**
	 * 我推荐的
	 */
	public void suggest(View view) {
		ll_suggest.setVisibility(View.GONE);
		changeSuggestState();
		// Same reset as suggestAll, but with recommendFlag 1 so only the user's own
		// recommendations are listed.
		recommendFlag = 1;
		flag = 0;
		pageNo = 1;
		adapter = null;
		isShowLoading = true;
		request();
		tv_suggest.setText("我推荐的");
	}
}
