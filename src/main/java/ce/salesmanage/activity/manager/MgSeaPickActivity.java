/*
 * Shows the manager's pool of public customers as a paged pull-to-refresh list that can be
 * filtered by an area panel and a recommend panel, with a search screen opened from the title bar.
 * Every list load goes through request(), which posts pageNo, pagesize, recommendFlag and
 * searchTagId to one endpoint. initSearchTag posts to a second endpoint for the area options. Both
 * responses arrive in onSuccess, so the shared flag field picks the parser: 1 means area options
 * for setAreaData, 0 means a customer page for setData. Each filter change sets adapter to null
 * and pageNo to 1 before requesting, so setData builds a new list instead of appending.
 */
package ce.salesmanage.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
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
 * @Description: 经理公海捞取
 */
public class MgSeaPickActivity extends BaseHomeActivity implements OnClickListener{
	/**
	 * Holds the most recently parsed customer page from onSuccess.
	 */
	private Leader bean;
	private MgSeaPickAdapter adapter;
	private RefreshListView listview;
	private int pageNo = 1;
	private boolean isShowLoading = true;
	private TextView tv_area; //地区
	private TextView tv_suggest; //推荐
	private ImageView iv_area;
	private ImageView iv_suggest;
	private ListView lv_area; //区域列表
	/**
	 * Tells onSuccess how to parse the next response: 1 for the area options, 0 for a customer
	 * page. It must be set before the matching post is sent.
	 */
	private int flag = 0;
	private LinearLayout ll_area;
	private LinearLayout ll_suggest;
	/**
	 * An empty string means no area filter; an area click fills it with a custAddressRegion
	 * clause.
	 */
	private String searchTagId = "";
	/**
	 * Sent as recommendFlag: 0 for every customer, 1 for the "我推荐的" choice.
	 */
	private int recommendFlag = 0;
	/**
	 * request derives the page number with a literal 10, so this size and that 10 have to stay
	 * equal.
	 */
	private int pagesize = 10;
	private boolean isFresh = false;
	/**
	 * Request code for the search screen, matched in onActivityResult.
	 */
	protected static final int REQUEST = 0;

	@Override
	protected int getContentView() {
		return R.layout.activity_seapick;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_suggest = (TextView) findViewById(R.id.tv_suggest);
		iv_area = (ImageView) findViewById(R.id.iv_area);
		iv_suggest = (ImageView) findViewById(R.id.iv_suggest);
		lv_area = (ListView) findViewById(R.id.lv_area);
		ll_area = (LinearLayout) findViewById(R.id.list_area);
		ll_suggest = (LinearLayout) findViewById(R.id.list_suggest);
		final TextView tv_sort_two = (TextView) findViewById(R.id.tv_sort_two);
		tv_sort_two.setText("我推荐的");
		// The header row is the "全部" entry of the area list. It is added here because setAreaData
		// sets the adapter later, and older ListView versions reject headers added after
		// setAdapter.
		View header = View.inflate(MgSeaPickActivity.this, R.layout.item_area_pick, null);
		lv_area.addHeaderView(header);
		initListView();
		findViewById(R.id.rl_area).setOnClickListener(this);
		findViewById(R.id.rl_suggest).setOnClickListener(this);
		// Clears only the area filter and keeps recommendFlag, then reloads from page 1 with a new
		// adapter.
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
		// Each return to the front drops both filters and the loaded rows, then requests page 1
		// again.
		adapter = null;
		pageNo = 1;
		flag = 0;
		searchTagId = "";
		recommendFlag = 0;
		isShowLoading = true;
		request();
		dialogCancel();
	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down drops the adapter so that page 1 replaces the list, and it asks for
				// no loading indicator.
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				flag = 0;
				request();
			}

			@Override
			public void onLoadMoring() {
				// Load-more keeps the adapter, so request works out the next page from the rows
				// already shown.
				isShowLoading = false;
				flag = 0;
				request();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}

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
				Intent intent = new Intent(MgSeaPickActivity.this,MgSeaSearchActivity.class);
				startActivityForResult(intent,REQUEST);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from search with RESULT_OK clears both filters; the reload is sent by
		// onRestart, which runs first. The search screen's back button always returns RESULT_OK.
		if(requestCode == REQUEST && resultCode == Activity.RESULT_OK){
			recommendFlag = 0;
			searchTagId = "";
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
		}
	}

	@Override
	protected void request() {
		String baseUrl = getString(R.string.mg_url_seapick);
		String url = host + baseUrl;
		// With an adapter present, the page comes from the row count: 20 rows gives 20/10+1 = 3,
		// and 25 rows also gives 3 because of integer division. A null adapter keeps the pageNo
		// that the caller set.
		if (adapter != null) {
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custType", -1);
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("recommendFlag", recommendFlag);
			jsonObject.put("custName", "");
			jsonObject.put("searchTagId", searchTagId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("seapickdata=====", json);
		// flag is 1 only after initSearchTag, so this response is the area option list.
		if (flag == 1) {// 地区
			Logger.i("choosedata=====", json);
			try {
				HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
				setAreaData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				bean = GsonUtils.getBean(json, Leader.class);
				// isFresh is cleared once a customer page has parsed.
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setAreaData(HomePageStaff bean) {
		// This local adapter hides the list field of the same name, so the click handler reaches
		// the field through MgSeaPickActivity.this.
		final AreaPickAdapter adapter = new AreaPickAdapter(bean.getAreaClass(), MgSeaPickActivity.this);
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.area_pick_height);
		// The extra row is for the header. For example, 5 areas at 90 px gives 540 px, and with
		// windowHeight 1920 the cap is 1305, so 540 is used.
		int factHeight = (adapter.getCount() + 1) * itemHeight;
		int maxHeight = (int) (windowHeight * 0.68);
		LinearLayout.LayoutParams layoutParams;
		if (factHeight < maxHeight) {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, factHeight);
		} else {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
		}
		lv_area.setLayoutParams(layoutParams);
		lv_area.setAdapter(adapter);
		lv_area.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position counts the header as row 0, so the item id reported by the
				// list's adapter is used as the index into the area data.
				int pos = (int) ((Adapter) parent.getAdapter()).getItemId(position);
				String key = adapter.getListData().get(pos).getOptionKey();
				// For an option key K this gives "[{custAddressRegion:'K'}]", which request sends
				// as searchTagId.
				searchTagId = "[{custAddressRegion:'" + key + "'}]";
				ll_area.setVisibility(View.GONE);
				changeAreaState();
				// Clearing the field, not the local area adapter, makes setData build a new
				// customer list.
				MgSeaPickActivity.this.adapter = null;
				listview.removeView();
				pageNo = 1;
				isShowLoading = true;
				flag = 0;
				request();
				String value = adapter.getListData().get(pos).getOptionValue();
				tv_area.setText(value);
			}
		});
	}

	private void setData(Leader bean) {
		// A null adapter means a new query, so the list is created; otherwise the page is
		// appended. The list is hidden when validate accepts the result and shown otherwise.
		if (adapter == null) {
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new MgSeaPickAdapter(bean.getResult(), MgSeaPickActivity.this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Fewer than 10 rows means this was the last page. For example, 7 rows turns load-more
		// off, and 10 rows leaves it on.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_area:
			listview.removeView();
			changeSuggestState();
			// The tip follows the panel's visibility from before the toggle below, while the color
			// and arrow read it after the toggle.
			tip.setVisibility(ll_area.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
			ll_suggest.setVisibility(View.GONE);
			ll_area.setVisibility(ll_area.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			tv_area.setTextColor(ll_area.getVisibility() == View.GONE ? getResources().getColor(R.color.selectTextColor)
					: getResources().getColor(R.color.area_color));
			iv_area.setImageDrawable(ll_area.getVisibility() == View.GONE ? getResources().getDrawable(
					R.drawable.icon_filter_down) : getResources().getDrawable(R.drawable.icon_filter_up));
			// The area options are requested on every click, whether the panel is opening or
			// closing.
			initSearchTag(); // 获取地区选择
			break;
		case R.id.rl_suggest:
			// Opening or closing the recommend panel resets the area header to its collapsed look.
			changeAreaState();
			tip.setVisibility(ll_suggest.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
			ll_area.setVisibility(View.GONE);
			ll_suggest.setVisibility(ll_suggest.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			tv_suggest.setTextColor(ll_suggest.getVisibility() == View.GONE ? getResources().getColor(R.color.selectTextColor)
					: getResources().getColor(R.color.area_color));
			iv_suggest.setImageDrawable(ll_suggest.getVisibility() == View.GONE ? getResources().getDrawable(
					R.drawable.icon_filter_down) : getResources().getDrawable(R.drawable.icon_filter_up));
			break;

		default:
			break;
		}
	}

	/**
	 * 获取搜索查询标签
	 */
	private void initSearchTag() {
		// flag is set before posting so that onSuccess parses the reply with setAreaData.
		flag = 1;
		String baseUrl = getString(R.string.url_seapick_staff);
		String url = host + baseUrl;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custType", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	/**
	 * Restores the recommend header's normal color and down arrow.
	 */
	private void changeSuggestState() {
		tv_suggest.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_suggest.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
	
	private void changeAreaState() {
		tv_area.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_area.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}

	/**
	 * Keeps any area filter and drops only the recommend filter before reloading page 1.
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
	 * Keeps any area filter, limits the list to the user's recommendations, and reloads page 1.
	 */
	public void suggest(View view) {
		ll_suggest.setVisibility(View.GONE);
		changeSuggestState();
		recommendFlag = 1;
		flag = 0;
		pageNo = 1;
		adapter = null;
		isShowLoading = true;
		request();
		tv_suggest.setText("我推荐的");
	}
	
}
