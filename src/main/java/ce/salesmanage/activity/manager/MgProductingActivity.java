/*
 * Shows a paged list of customers in production and lets the user filter it by staff member and by
 * product. Three kinds of request share one response handler, and the field flag tells onSuccess
 * which one is arriving: 0 for a customer page, 1 for the staff list, 2 for the product list. Each
 * path sets flag before posting. A null adapter means the next customer page replaces the list.
 * Otherwise request derives the next page number from the rows already shown and setData appends.
 * Tapping a customer opens MgProductingDetailActivity with that customer's custId and custName.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgProductingAdapter;
import ce.salesmanage.adapter.StaffProductAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class MgProductingActivity extends BaseHomeActivity implements View.OnClickListener {

	private RefreshListView listview;
	/**
	 * Empty string is the unfiltered value; the header row of the staff dropdown resets to it.
	 */
	private String salerId = "";
	/**
	 * Sent unchanged as the product filter until a product row is picked.
	 */
	private String productFlag = "-1";
	private int pageNo = 1;

	private boolean isShowLoading = true;
	private MgProductingAdapter adapter;

	/**
	 * request's page arithmetic and setData's end-of-data check both use the literal 10, so they
	 * agree with this value only while it stays 10.
	 */
	private int pagesize = 10;

	private TextView tv_staff;
	private ImageView iv_staff;
	private TextView tv_product;
	private ImageView iv_product;
	private ListView lv_area;
	private View header;

	private ListView lv_product;
	/**
	 * Selects the branch in onSuccess: 0 customer page, 1 staff list, 2 product list.
	 */
	private int flag = 0;
	private LinearLayout list_staff;
	private LinearLayout list_product;
	private StaffProductAdapter adapterStaff;
	private StaffProductAdapter adapterProduct;
	/**
	 * True from a pull-to-refresh until its response or failure. While it is set, customer taps
	 * are ignored because the list is about to be replaced.
	 */
	private boolean isFresh = false;

	/**
	 * 返回界面布局id
	 */
	@Override
	protected int getContentView() {
		return R.layout.activity_arrears;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initListView();
		initChoose();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initChoose() {
		tv_staff = (TextView) findViewById(R.id.tv_staff);
		iv_staff = (ImageView) findViewById(R.id.iv_staff);
		tv_product = (TextView) findViewById(R.id.tv_product);
		iv_product = (ImageView) findViewById(R.id.iv_product);
		lv_area = (ListView) findViewById(R.id.lv_area);
		lv_product = (ListView) findViewById(R.id.lv_product);
		list_staff = (LinearLayout) this.findViewById(R.id.list_staff);
		list_product = (LinearLayout) this.findViewById(R.id.list_product);
		// The inflated header sits at position 0 of lv_area, so staff rows start at position 1.
		header = View.inflate(this, R.layout.item_area_pick, null);
		lv_area.addHeaderView(header);
		findViewById(R.id.rl_staff).setOnClickListener(this);
		findViewById(R.id.rl_product).setOnClickListener(this);
		setChooseListener();
	}

	private void setChooseListener() {
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list_staff.setVisibility(View.GONE);
				normalStaff();
				tv_staff.setText("全部");
				salerId = "";
				// Clearing the adapter makes request send page 1 and setData build a new list
				// instead of appending.
				adapter = null;
				isShowLoading = true;
				pageNo = 1;
				flag = 0;
				request();
			}
		});
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				normalStaff();
				list_staff.setVisibility(View.GONE);
				// Subtract one to skip the header row: position 3 reads staff entry 2.
				salerId = adapterStaff.getData().get(position - 1).getSalerId();
				tv_staff.setText(adapterStaff.getData().get(position - 1).getSalerName());
				adapter = null;
				isShowLoading = true;
				pageNo = 1;
				flag = 0;
				request();
			}
		});
		lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				normalProduct();
				list_product.setVisibility(View.GONE);
				// lv_product has no header, so position indexes the product data directly.
				productFlag = adapterProduct.getData().get(position).getProductFlag();
				tv_product.setText(adapterProduct.getData().get(position).getProductName());
				adapter = null;
				isShowLoading = true;
				pageNo = 1;
				flag = 0;
				request();
			}
		});
	}

	private void initListView() {
		// 刷新界面
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Dropping the adapter restarts paging at page 1 and replaces the rows when the
				// response comes back.
				adapter = null;
				isFresh = true;
				flag = 0;
				isShowLoading = false;
				pageNo = 1;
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
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while a refresh is pending or before any page has loaded.
				if (!isFresh && adapter != null) {
					String custid = adapter.getData().get(position - 1).getCustId();
					String custName = adapter.getData().get(position - 1).getCustName();
					Intent intent = new Intent(MgProductingActivity.this, MgProductingDetailActivity.class);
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
		tv_title.setText("生产中客户");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MgProductingActivity.this.finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.mg_url_producting);
		if (adapter != null) {
			// With 20 rows shown, 20 / 10 + 1 gives page 3. This overrides any pageNo set by the
			// caller whenever rows exist.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo+"");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("salerId", salerId);
			jsonObject.put("productFlag", productFlag);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgProductingData=====", json);
		// Every branch swallows parse errors. On a bad customer page, isFresh stays set and the
		// refresh indicator is not closed.
		if (flag == 0) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 1) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setStaffData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 2) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setProductData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void setData(Leader bean) {
		if (adapter == null) {
			// A result that validate accepts hides the list. The tip toggling in onClick reads
			// this visibility to decide whether the empty-state tip returns when a dropdown
			// closes.
			if(validate(bean.getResult())){
				listview.setVisibility(View.GONE);
			}else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new MgProductingAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A short or null page disables loading more. For example, 7 rows means the server has no
		// next page.
		if (bean.getResult() == null || bean.getResult().size() < 10) {
			listview.setMoreEnable(false);
		} else {
			listview.setMoreEnable(true);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// The same failure handler serves staff and product requests, so any failed call clears
		// isFresh and stops the refresh indicator.
		isFresh = false;
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_staff:
			normalProduct();
			// tip is hidden while the staff list opens and shown again on close only when the
			// customer list is empty (setData hides it then).
			tip.setVisibility(list_staff.getVisibility() == View.GONE || listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			list_product.setVisibility(View.GONE);
			// The dropdown is toggled first, and the text colour and arrow icon below read its new
			// visibility.
			list_staff.setVisibility(list_staff.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			tv_staff.setTextColor(list_staff.getVisibility() == View.GONE ? getResources().getColor(R.color.selectTextColor) : getResources()
					.getColor(R.color.area_color));
			iv_staff.setImageDrawable(list_staff.getVisibility() == View.GONE ? getResources().getDrawable(R.drawable.icon_filter_down) : getResources()
					.getDrawable(R.drawable.icon_filter_up));
			// Set before staffRequest so the response is parsed as the staff list. The request is
			// sent on every click, including the click that closes the dropdown.
			flag = 1;
			staffRequest();
			break;
		case R.id.rl_product:
			normalStaff();
			tip.setVisibility(list_product.getVisibility() == View.GONE || listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			list_staff.setVisibility(View.GONE);
			list_product.setVisibility(list_product.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			tv_product.setTextColor(list_product.getVisibility() == View.GONE ? getResources().getColor(R.color.selectTextColor) : getResources()
					.getColor(R.color.area_color));
			iv_product.setImageDrawable(list_product.getVisibility() == View.GONE ? getResources().getDrawable(R.drawable.icon_filter_down) : getResources()
					.getDrawable(R.drawable.icon_filter_up));
			flag=2;
			productRequest();
			break;

		default:
			break;
		}
	}

	private void productRequest() {
		String url = host + getString(R.string.mg_url_product);
		// Posts without a body and without the loading indicator.
		post(url, false);
	}

	private void staffRequest() {
		String url = host + getString(R.string.mg_url_staff);
		post(url, false);
	}

	private void setProductData(Leader bean) {
		adapterProduct = new StaffProductAdapter(bean.getResult(), this, 1);
		lv_product.setAdapter(adapterProduct);
	}

	private void setStaffData(Leader bean) {
		adapterStaff = new StaffProductAdapter(bean.getResult(), this, 0);
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.area_pick_height);
		// One extra row is counted for the header. With 5 staff and 40 px rows, (5 + 1) * 40 = 240
		// px.
		int factHeight = (adapterStaff.getCount() + 1) * itemHeight;
		int maxHeight = (int) (windowHeight * 0.68);
		LinearLayout.LayoutParams layoutParams;
		// Height is capped at 68% of windowHeight. With a 1000 px window, anything over 680 px is
		// clamped to 680.
		if (factHeight < maxHeight) {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, factHeight);
		} else {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
		}
		lv_area.setLayoutParams(layoutParams);
		lv_area.setAdapter(adapterStaff);
	}

	/**
	 * Returns the staff tab to its closed look: default colour and down arrow.
	 */
	private void normalStaff() {
		tv_staff.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_staff.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}

	private void normalProduct() {
		tv_product.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_product.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
}
