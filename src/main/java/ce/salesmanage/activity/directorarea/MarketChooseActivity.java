/*
 * Lets the user pick a market for a customer and submit the change. request() fetches the market
 * list, which is sorted and handed to one AutocompleteAdapter that backs both the list view and
 * the search box. Tapping a row stores that market's id in marketValue, and the finish button
 * posts it together with the customer id. Both posts report through onSuccess and onFailure, so
 * isChangemarketRequest tells the list response apart from the change response.
 */
package ce.salesmanage.activity.directorarea;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.AutocompleteAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.DirectorAreaMarketBean;
import ce.salesmanage.manager.layoutmanager.TopLayoutManager;
import ce.salesmanage.net.Constants;
import ce.salesmanage.utils.GsonUtils;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketChooseActivity extends BaseHomeActivity implements
		View.OnClickListener {
	private View mMainView;
	private AutocompleteAdapter marketAdapter;
	private AutoCompleteTextView autoSearch;

	private ArrayList<String> markets = new ArrayList<String>();
	private ArrayList<DirectorAreaMarketBean.Market> marketList;
	/**
	 * 求市场ID
	 * **/
	private String custIdValue;// 客户ID
	/**
	 * Used both as the intent extra key read in getIntentParams and as the JSON key of the change
	 * request.
	 */
	public static String customID = "custId";
	/**
	 * JSON key under which the chosen market id is sent.
	 */
	private static String marketID = "adjustToMarketId";// 市场ID
	/**
	 * Empty means no market has been chosen; the finish button then does nothing.
	 */
	private String marketValue = "";// 默认为空

	/**
	 * Set just before the change post; onFailure resets it to false.
	 */
	private boolean isChangemarketRequest;// 是否是变更市场的请求

	@Override
	protected int getContentView() {
		getIntentParams();
		return R.layout.layout_market_choose_directorarea;
	}
	private void getIntentParams() {
		custIdValue = getIntent().getStringExtra(customID);
		// Without the extra, a fixed fallback id is used.
		if (custIdValue == null) {
			custIdValue = "0T6U6nAi15SH@9lvw0eqeF";
		}
	}

	@Override
	protected void initView(View view) {
		mMainView = view;
		initTopView();
		// setAdapter must run before initSearchView and initMainView, which both attach
		// marketAdapter.
		setAdapter();
		initSearchView();
		initMainView();
	}

	private void initMainView() {
		ListView marketShowView = (ListView) mMainView.findViewById(R.id.id_market_show);
		marketShowView.setAdapter(marketAdapter);
		marketShowView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				marketAdapter.setSeclection(position);
				marketAdapter.notifyDataSetChanged();
				getMarketID(v);
			}
			
			private void getMarketID(View v) {
				// The id is looked up from the row's displayed name; an empty result keeps the
				// previous choice.
				String markettitle = ((TextView) v.findViewById(R.id.tv_name)).getText().toString();
				String tempMarketValue = marketAdapter.getMarketIdByName(markettitle);
				if (!TextUtils.isEmpty(tempMarketValue)) {
					marketValue = tempMarketValue;
				}
			}
		});
	}

	private void setAdapter() {
		// marketList is still null here; getMarketData supplies the real list later through
		// setMarketList.
		marketAdapter = new AutocompleteAdapter(this, markets, marketList, null,100);
	}

	private void initSearchView() {

		View searchView = mMainView.findViewById(R.id.id_market_search);

		searchView.findViewById(R.id.iv_back).setVisibility(View.GONE);
		searchView.findViewById(R.id.tv_search).setVisibility(View.GONE);
		searchView.findViewById(R.id.iv_delete).setOnClickListener(this);

		autoSearch = (AutoCompleteTextView) mMainView.findViewById(R.id.et_search);
		autoSearch.setAdapter(marketAdapter);
		// Suggestions start after a single typed character.
		autoSearch.setThreshold(1);
	}

	private void initTopView() {

		View topView = mMainView.findViewById(R.id.id_market_choose_top);

		TopLayoutManager.getInatance(this).init((LinearLayout) topView);

		TopLayoutManager.getInatance(this).setAddVisable(false).setSearchVisable(false).setFinishVisable(true).setTitle("市场选择");
		TopLayoutManager.getInatance(this).setOnBackListener(this);
		TopLayoutManager.getInatance(this).setFinishClickListener(this);
	}

	@Override
	protected void request() {
		post(Constants.DirectArea_QueryMarket_import, true);
	}

	@Override
	protected void onSuccess(String json) {
		
		// A change response with code "200" shows the server message and returns to the customer
		// search screen with CLEAR_TOP; any other code shows nothing.
		if (isChangemarketRequest) {
			try {
				String code = new JSONObject(json).getString("code");
				String msg = new JSONObject(json).getString("msg");
				if (code != null && code.equals("200")) {
					Toast.makeText(MarketChooseActivity.this, msg, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(this, DirCustomerLocateSearchActicity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			getMarketData(json);
			if (marketAdapter!=null) {
				marketAdapter.notifyDataSetChanged();
			}
		}
	}

	
	private void getMarketData(String json) {
		try {
			DirectorAreaMarketBean marketRes = GsonUtils.getBean(json, DirectorAreaMarketBean.class);
			// The list is sorted by Market's natural ordering before it reaches the adapter, so
			// names are appended in that order; a missing result makes the sort throw, and the
			// catch falls back to failData.
			marketList = marketRes.result;
			Collections.sort(marketList);
			marketAdapter.setMarketList(marketList);
			for (DirectorAreaMarketBean.Market market : marketList) {
				markets.add(market.marketName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			failData();
		}
	}
	private void failData() {
		// Replaces every name with a single placeholder entry.
		markets.clear();
		markets.add("查询失败");
		marketAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		if (isChangemarketRequest) {
			isChangemarketRequest = false;
			Toast.makeText(MarketChooseActivity.this, "更改市场失败", Toast.LENGTH_SHORT).show();
		} else {
			failData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_finish:
				if (!TextUtils.isEmpty(marketValue)) {
					JSONObject params = new JSONObject();
					getChangeMarketParams(params);
					isChangemarketRequest = true;
					post(Constants.DirectArea_ChangeMarket_import, params, true);
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_delete:
				autoSearch.setText("");
				break;
			default:
				break;
		}
	}

	private void getChangeMarketParams(JSONObject params) {
		try {
			// A JSONException is printed and the params may be sent incomplete.
			params.put(customID, custIdValue);
			params.put(marketID, marketValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets the id that the finish button will submit; an empty value makes finish do nothing.
	 */
	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

}
