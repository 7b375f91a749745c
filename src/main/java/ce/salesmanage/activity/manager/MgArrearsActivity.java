/*
 * Shows a paged, pull-to-refresh list of customer balances fetched from the server, filtered by a
 * salesperson and a product line picked from two drop-down lists. One onSuccess handles three
 * kinds of reply, and the flag field tells it which one it got: 0 a balance page, 1 the staff
 * list, 2 the product lines. Picking a filter or pulling to refresh drops the adapter and sets
 * pageNo to 1, so the next reply replaces the list. Loading more keeps the adapter, and request
 * then works out the next page from its row count. Tapping a balance row opens
 * MgArrearsDetailActivity for that customer.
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
import ce.salesmanage.adapter.MgArrearsAdapter;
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

/**
 * 客户尾款
 */
public class MgArrearsActivity extends BaseHomeActivity implements View.OnClickListener{

	private RefreshListView listview;
	private MgArrearsAdapter adapter;
	/**
	 * Empty means all salespeople; the header row of the staff list sets it back to empty.
	 */
	private String salerId = "";// 销售人员ID
	/**
	 * "-1" is sent until a product row is picked.
	 */
	private String productFlag = "-1";// 产品线标识
	/**
	 * Set to 1 for a new query, but request recomputes it from the row count whenever an adapter
	 * exists.
	 */
	private int pageNo = 1;
	/**
	 * Passed to post; filter picks set it true, while pull refresh and load-more set it false.
	 */
	private boolean isShowLoading = true;
	/**
	 * The literal 10 in request and setData only matches this page size while it stays 10.
	 */
	private int pagesize = 10;
	
	private TextView tv_staff;
	private ImageView iv_staff;
	private TextView tv_product;
	private ImageView iv_product;
	private ListView lv_product;
	private ListView lv_area;
	private LinearLayout list_product;
	private LinearLayout list_staff;
	private StaffProductAdapter adapterStaff;
	private StaffProductAdapter adapterProduct;
	/**
	 * The "全部" row added to the top of the staff list; as a header it moves every staff row down
	 * one position.
	 */
	private View header;
	
	/**
	 * Chooses how onSuccess reads the next reply: 0 balances, 1 staff, 2 product lines; it is set
	 * just before each request.
	 */
	private int flag = 0;
	/**
	 * True while a pull refresh is pending; row taps do nothing until a balance reply or a failure
	 * clears it.
	 */
	private boolean isFresh = false;
	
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
		list_staff = (LinearLayout) findViewById(R.id.list_staff);
		list_product = (LinearLayout) findViewById(R.id.list_product);
		header = View.inflate(this, R.layout.item_area_pick,null);
		// The header is added before lv_area gets any adapter, which older ListView versions
		// require.
		lv_area.addHeaderView(header);
		findViewById(R.id.rl_staff).setOnClickListener(this);
		findViewById(R.id.rl_product).setOnClickListener(this);
		setChooseListener();
	}
	/**
	 * 区域布局监听
	 */
	private void setChooseListener() {
		// The header row means all salespeople: it clears salerId and reloads from page 1.
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list_staff.setVisibility(View.GONE);
				normalStaff();
				tv_staff.setText("全部");
				salerId = "";
				adapter = null;
				isShowLoading = true;
				pageNo = 1;
				flag = 0;
				request();
			}
		});
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					normalStaff();
					list_staff.setVisibility(View.GONE);
					// position-1 skips the header: tapping the first salesperson gives position 1
					// and reads data item 0.
					salerId = adapterStaff.getData().get(position-1).getSalerId();
					tv_staff.setText(adapterStaff.getData().get(position-1).getSalerName());
					adapter = null;
					isShowLoading = true;
					pageNo = 1;
					flag = 0;
					request();
			}
		});
		lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					normalProduct();
					list_product.setVisibility(View.GONE);
					// The product list has no header, so position is used as the data index
					// directly.
					productFlag = adapterProduct.getData().get(position).getProductFlag();
					tv_product.setText(adapterProduct.getData().get(position).getProductName());
					// A null adapter makes setData build a new one, and it keeps request from
					// recomputing pageNo, so page 1 is fetched.
					adapter = null;
					isShowLoading = true;
					pageNo = 1;
					flag = 0;
					request();
			}
		});
	}
	
	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Same reset as a filter pick, but without the loading switch, and isFresh blocks
				// row taps meanwhile.
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				flag = 0;
				request();
			}

			@Override
			public void onLoadMoring() {
				// The adapter is kept, so request derives the next page from the rows already
				// shown.
				isShowLoading =false;
				flag = 0;
				request();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// During a refresh the adapter is null and the shown rows are stale, so taps are
				// ignored.
				if(!isFresh && adapter != null){
					// The data row is read at position-1, one below the position the list reports.
					String custid = adapter.getData().get(position-1).getCustId();
					String custName= adapter.getData().get(position-1).getCustName();
					Intent intent = new Intent(MgArrearsActivity.this, MgArrearsDetailActivity.class);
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
		String url = host + getString(R.string.mg_url_arrears);
		if(adapter!=null){
			// With 20 rows shown this gives 20/10+1 = 3, the page after the two already loaded.
			pageNo = adapter.getCount()/10+1;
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
		Logger.i("mgSrrearsData=====", json);
		if(flag == 0){
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// Only a balance reply clears isFresh; staff and product replies leave it as it
				// is.
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(flag == 1){//销售人员
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setStaffData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{//产品线
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setProductData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setData(Leader bean){
		// A null adapter means a new query, so the list is replaced and hidden when validate
		// reports the result as empty.
		if (adapter == null) {
			if (validate(bean.getResult()))
				listview.setVisibility(View.GONE);
			else
				listview.setVisibility(View.VISIBLE);
			adapter = new MgArrearsAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} else
			adapter.addToListBack(bean.getResult());
		// A full page of 10 or more keeps load-more on; 7 rows, say, mark the last page and turn
		// it off.
		if (bean.getResult() != null &&bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Clearing isFresh here lets row taps work again after a failed refresh; the spinner is
		// stopped as well.
		isFresh = false;
		listview.onRefreshFinish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_staff://销售人员
			normalProduct();
			// tip is the "暂无数据" text over the whole screen: hidden while the list opens, shown
			// again on close only when the balance list is empty (setData hides it then).
			tip.setVisibility(list_staff.getVisibility() == View.GONE || listview.getVisibility() == View.VISIBLE?
					View.GONE:View.VISIBLE);
			list_product.setVisibility(View.GONE);
			// The color and arrow lines below read the new visibility, so they must follow this
			// toggle: open gives area_color and an up arrow, closed gives selectTextColor and a
			// down arrow.
			list_staff.setVisibility(list_staff.getVisibility() == View.GONE?
					View.VISIBLE:View.GONE);
			tv_staff.setTextColor(list_staff.getVisibility() == View.GONE?
					getResources().getColor(R.color.selectTextColor):getResources().getColor(R.color.area_color));
			iv_staff.setImageDrawable(list_staff.getVisibility() == View.GONE?
					getResources().getDrawable(R.drawable.icon_filter_down):getResources().getDrawable(R.drawable.icon_filter_up));
			// flag is set before the request so its reply is read as the staff list; the list is
			// fetched again on every tap, closing included.
			flag = 1;
			staffRequest();
			break;
		case R.id.rl_product://产品线
			normalStaff();
			tip.setVisibility(list_product.getVisibility() == View.GONE || listview.getVisibility() == View.VISIBLE?
					View.GONE:View.VISIBLE);
			list_staff.setVisibility(View.GONE);
			list_product.setVisibility(list_product.getVisibility() == View.GONE?
					View.VISIBLE:View.GONE);
			tv_product.setTextColor(list_product.getVisibility() == View.GONE?
					getResources().getColor(R.color.selectTextColor):getResources().getColor(R.color.area_color));
			iv_product.setImageDrawable(list_product.getVisibility() == View.GONE?
					getResources().getDrawable(R.drawable.icon_filter_down):getResources().getDrawable(R.drawable.icon_filter_up));
			// Same pattern for product lines: flag 2 before the request routes the reply to
			// setProductData.
			flag =2;
			productRequest();
			break;
		default:
			break;
		}
	}
	
	private void productRequest() {
		String url = host + getString(R.string.mg_url_product);
		// These lookups send no body and no loading switch.
		post(url, false);
	}
	
	private void staffRequest() {
		String url = host + getString(R.string.mg_url_staff);
		post(url, false);
	}
	
	private void setProductData(Leader bean) {
		adapterProduct = new StaffProductAdapter(bean.getResult(), this,1);
		lv_product.setAdapter(adapterProduct);
	}
	
	private void setStaffData(Leader bean) {
		adapterStaff = new StaffProductAdapter(bean.getResult(), this,0);
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.area_pick_height);
		// The +1 counts the header row: 5 staff at 40 px each give 240 px, and the height is
		// capped at 68% of windowHeight, for example 680 px on a 1000 px window.
		int factHeight = (adapterStaff.getCount() + 1) * itemHeight;
		int maxHeight = (int) (windowHeight * 0.68);
		LinearLayout.LayoutParams layoutParams ;
		if (factHeight < maxHeight)
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, factHeight);
		else
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
		lv_area.setLayoutParams(layoutParams);
		lv_area.setAdapter(adapterStaff);
	}
	
	/**
	 * 人员正常状态
	 */
	private void normalStaff() {
		// Only restores the closed look; callers hide the list themselves.
		tv_staff.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_staff.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}

	private void normalProduct(){
		tv_product.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_product.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
}
