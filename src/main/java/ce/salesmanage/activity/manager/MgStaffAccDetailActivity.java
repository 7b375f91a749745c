/*
 * Shows a manager the net cash receipt detail for one salesperson or for all staff, narrowed by
 * product, using two drop-down lists above a result list. One onSuccess handles three kinds of
 * response, so the int field tag must be set before each post: 0 sends the reply to the detail
 * list, 1 builds the staff picker and 2 builds the product picker. Opening a drop-down fetches its
 * list again. Picking a row or the header stores salerId or productFlag, closes the drop-down,
 * resets tag to 0 and calls request, which posts both filters as JSON.
 */
package ce.salesmanage.activity.manager;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgStaffAccDetailAdapter;
import ce.salesmanage.adapter.StaffProductAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经理版员工净现金到账明细
 */
public class MgStaffAccDetailActivity extends BaseHomeActivity implements
		OnClickListener {

	private ListView listview;
	private TextView tv_product, tv_staff;
	private ImageView iv_product, iv_staff;
	private LinearLayout list_product, list_staff;
	private ListView lv_area, lv_product;
	private View header;
	private StaffProductAdapter adapterStaff, adapterProduct;
	private String salerId;
	/**
	 * -1 is the product filter sent until the user picks a product; it is then replaced by the
	 * chosen row's productFlag.
	 */
	private String productFlag="-1";
	/**
	 * Picks which branch of onSuccess handles the next response, so it is assigned right before
	 * each post.
	 */
	private int tag = 0;

	@Override
	protected int getContentView() {
		// Read from the launching intent here, so salerId already holds the caller's salesperson
		// before any detail request is built.
		salerId = getIntent().getStringExtra("salerId");
		return R.layout.activity_account;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		findViewById(R.id.ll_choose).setVisibility(View.VISIBLE);
		tv_staff = (TextView) findViewById(R.id.tv_staff);
		iv_staff = (ImageView) findViewById(R.id.iv_staff);
		tv_product = (TextView) findViewById(R.id.tv_product);
		iv_product = (ImageView) findViewById(R.id.iv_product);
		listview = (ListView) findViewById(R.id.lv_account);
		lv_area = (ListView) findViewById(R.id.lv_area);
		lv_product = (ListView) findViewById(R.id.lv_product);
		list_staff = (LinearLayout) findViewById(R.id.list_staff);
		list_product = (LinearLayout) findViewById(R.id.list_product);
		// The header is added before any adapter is set on lv_area, and it stays the first row
		// each time setStaffData replaces the adapter.
		header = View.inflate(this, R.layout.item_area_pick, null);
		lv_area.addHeaderView(header);

		findViewById(R.id.rl_staff).setOnClickListener(this);
		findViewById(R.id.rl_product).setOnClickListener(this);
		// Tapping the header shows all staff in the label and clears salerId, so the next detail
		// request covers all staff, as the same 全部 row does in MgArrearsActivity.
		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				list_staff.setVisibility(View.GONE);
				normalStaff();
				tv_staff.setText("全部");
				salerId = "";
				tag = 0;
				request();
			}
		});

		lv_area.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				normalStaff();
				list_staff.setVisibility(View.GONE);
				// 列表首行为"全部"表头，数据下标需减一
				salerId = adapterStaff.getData().get(position-1).getSalerId();
				tv_staff.setText(adapterStaff.getData().get(position-1).getSalerName());
				// Reset to 0 so the reply to request reaches the detail branch of onSuccess, not
				// the staff picker branch that opening the drop-down selected.
				tag = 0;
				request();
			}
		});

		lv_product.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				normalProduct();
				list_product.setVisibility(View.GONE);
				// The product list has no header row, so position indexes the adapter data
				// directly.
				productFlag = adapterProduct.getData().get(position).getProductFlag();
				tv_product.setText(adapterProduct.getData().get(position).getProductName());
				tag = 0;
				request();
			}
		});
	}
	
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("净现金到账明细");
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.mg_url_staff_account_detail);
		JSONObject jsonObject = new JSONObject();
		try {
			// Both filters go into every detail request; after the 全部 header is tapped, salerId is
			// the empty string.
			jsonObject.put("salerId", salerId);
			jsonObject.put("productFlag", productFlag);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("staffAccDetail=====", json);
		if(tag == 0){
			try {
				Leader bean = GsonUtils.getBean(json,Leader.class);
				// An empty result shows the server's message but still installs a new adapter, so
				// the list is cleared rather than keeping older rows.
				if(bean.getResult().size()==0){
					Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				MgStaffAccDetailAdapter adapter = new MgStaffAccDetailAdapter(bean.getResult(), this);
				listview.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(tag == 1){
			try {
				Leader bean = GsonUtils.getBean(json,Leader.class);
				setStaffData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				Leader bean = GsonUtils.getBean(json,Leader.class);
				setProductData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_staff:
			normalProduct();
			list_product.setVisibility(View.GONE);
			// The text color and arrow below are read after this toggle, so an opened list gets
			// area_color and the up arrow, and a closed one gets the normal color and the down
			// arrow.
			list_staff.setVisibility(list_staff.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);

			tv_staff.setTextColor(list_staff.getVisibility() == View.GONE ? getResources()
					.getColor(R.color.selectTextColor) : getResources().getColor(
					R.color.area_color));
			iv_staff.setImageDrawable(list_staff.getVisibility() == View.GONE ? getResources()
					.getDrawable(R.drawable.icon_filter_down) : getResources()
					.getDrawable(R.drawable.icon_filter_up));
			// Set before staffRequest so its reply builds the staff picker; the list is fetched on
			// every tap, including the tap that closes it.
			tag = 1;
			staffRequest();
			break;
		case R.id.rl_product:
			normalStaff();
			list_staff.setVisibility(View.GONE);
			list_product
					.setVisibility(list_product.getVisibility() == View.GONE ? View.VISIBLE
							: View.GONE);
			tv_product
					.setTextColor(list_product.getVisibility() == View.GONE ? getResources()
							.getColor(R.color.selectTextColor) : getResources()
							.getColor(R.color.area_color));
			iv_product
					.setImageDrawable(list_product.getVisibility() == View.GONE ? getResources()
							.getDrawable(R.drawable.icon_filter_down)
							: getResources().getDrawable(
									R.drawable.icon_filter_up));
			// Same pattern as the staff case: tag 2 sends the product list reply to
			// setProductData.
			tag = 2;
			productRequest();
			break;

		default:
			break;
		}
	}

	private void productRequest() {
		String url = host + getString(R.string.mg_url_product);
		post(url, false);
	}
	
	private void staffRequest() {
		String url = host + getString(R.string.mg_url_staff);
		post(url, false);
	}
	
	private void setProductData(Leader bean){
		adapterProduct = new StaffProductAdapter(bean.getResult(), this, 1);
		lv_product.setAdapter(adapterProduct);
	}
	
	private void setStaffData(Leader bean) {
		adapterStaff = new StaffProductAdapter(bean.getResult(), this, 0);
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.area_pick_height);
		
		// 高度按条目数（含表头）计算，最多占屏幕高度的68%
		int factHeight = (adapterStaff.getCount()+1)*itemHeight;
		// maxHeight truncates 68% of windowHeight. For example, 5 staff with a 100 px item height
		// give 600 px; with a 1920 px window the cap is 1305 px, so the list gets 600 px, while 20
		// staff (2100 px) are capped at 1305 px and scroll.
		int maxHeight = (int) (windowHeight*0.68);
		LayoutParams layoutParams;
		if (factHeight < maxHeight) {
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, factHeight);
		}else {
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
		}
		lv_area.setLayoutParams(layoutParams);
		lv_area.setAdapter(adapterStaff);
	}


	/**
	 * Restores the staff label and arrow to their closed look; the pick handlers and the product
	 * drop-down call it when the staff list is hidden.
	 */
	private void normalStaff() {
		tv_staff.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_staff.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_filter_down));
	}

	private void normalProduct() {
		tv_product
				.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_product.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_filter_down));
	}

}
