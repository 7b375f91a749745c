/*
 * Shows the customers whose products are due, filtered by a salesperson and a product picked from
 * two drop-down lists, and opens a customer's details when a row is tapped. All three server calls
 * go through the inherited post methods. Each reply comes back through one onSuccess, which reads
 * the shared tag field to decide whether the JSON fills the customer list, the staff list or the
 * product list, so tag must be set before each request. The filter values salerId and productFlag
 * persist between requests, so picking a salesperson keeps the chosen product and the reverse.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgDueProAdapter;
import ce.salesmanage.adapter.StaffProductAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class MgDueProductActivity extends BaseHomeActivity implements View.OnClickListener {
	private ListView listview;
	private View header;
	private MgDueProAdapter adapter;
	/**
	 * 存放当前salerId
	 */
	private String salerId = "";
	/**
	 * 产品ID
	 */
	private String productFlag = "-1";
	/**
	 * 人员、产品筛选列表
	 */
	private ListView lv_area, lv_product;
	/**
	 * 筛选父布局
	 */
	private LinearLayout list_staff, list_product;
	private ImageView iv_staff, iv_product;
	private TextView tv_staff, tv_product;
	
	/**
	 * Both adapters are rebuilt from each staff or product reply, and the item click handlers read
	 * their rows from them, so they stay null until their first reply arrives.
	 */
	private StaffProductAdapter adapterStaff,adapterProduct;
	
	// 接口标记字段 0是到期客户列表 1是人员列表 2是产品列表
	private int tag = 0;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_account;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The due-customer list is fetched again when the activity comes back to the front, using
		// the current salerId and productFlag. tag is reset here, so the response is parsed as
		// the due-customer list.
		tag = 0;
		request();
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
		header = View.inflate(this, R.layout.item_area_pick, null);
		lv_area.addHeaderView(header);
		findViewById(R.id.rl_staff).setOnClickListener(this);
		findViewById(R.id.rl_product).setOnClickListener(this);
		// The customer list has no header view, so position indexes the adapter data directly.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转详情
				String name = adapter.getData().get(position).getCustName();
				String custid = adapter.getData().get(position).getCustId();
				Intent intent = new Intent(MgDueProductActivity.this, MgCustomerInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("custName", name);
				bundle.putString("custId", custid);
				bundle.putString("oldOrNew", "");
				bundle.putString("locate", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The header row on lv_area acts as the choice for all staff: it clears salerId so the due
		// list is fetched without a salesperson filter, while productFlag is left as it was.
		header.setOnClickListener(new View.OnClickListener() {
			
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
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				normalStaff();
				list_staff.setVisibility(View.GONE);
				// Position is shifted by one because the header view takes position 0 of lv_area;
				// with the header and three staff rows, tapping position 2 reads data index 1.
				salerId = adapterStaff.getData().get(position - 1).getSalerId();
				tv_staff.setText(adapterStaff.getData().get(position - 1).getSalerName());
				tag = 0;
				request();
			}
		});
		lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				normalProduct();
				list_product.setVisibility(View.GONE);
				// lv_product has no header, so position is used as is.
				productFlag = adapterProduct.getData().get(position).getProductFlag();
				tv_product.setText(adapterProduct.getData().get(position).getProductName());
				tag = 0;
				request();
			}
		});
	}
	
	/**
	 * Sets up the title bar with the search icon hidden and the back arrow closing this activity.
	 */
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("产品到期客户");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		// The body always carries both filters; on first load they are an empty salerId and a
		// productFlag of -1.
		String url = host + getString(R.string.mg_url_dueproduct);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("salerId", salerId);
			jsonObject.put("productFlag", productFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgDueProList=====", json);
		// Any tag value other than 0 or 1 falls into the product branch.
		if (tag == 0) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// An empty result still replaces the adapter, so the list is cleared and the
				// server's message is shown as a toast.
				if (bean.getResult().size() == 0) {
					Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				adapter = new MgDueProAdapter(bean.getResult(), this);
				listview.setAdapter(adapter);
			} catch (Exception e) {
				// A parse failure is only printed, and the previous list stays on screen.
				e.printStackTrace();
			}
		} else if (tag == 1) {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setStaffData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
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
		// Each filter header closes the other drop-down and toggles its own. It then picks its
		// text colour and arrow from the new visibility. The list is requested again on every tap,
		// including the tap that closes it.
		switch (v.getId()) {
			case R.id.rl_staff:
				normalProduct();
				list_product.setVisibility(View.GONE);
				list_staff.setVisibility(list_staff.getVisibility()!= View.GONE ? View.GONE : View.VISIBLE);
				tv_staff.setTextColor(list_staff.getVisibility()== View.GONE ? getResources().getColor(R.color.selectTextColor): getResources().getColor(R.color.area_color));
				iv_staff.setImageDrawable(list_staff.getVisibility()== View.GONE ? getResources().getDrawable(R.drawable.icon_filter_down) : getResources().getDrawable(R.drawable.icon_filter_up));
				// tag is set before the request so the reply is routed to setStaffData.
				tag=1;
				staffRequest();
				break;
			case R.id.rl_product:
				normalStaff();
				list_staff.setVisibility(View.GONE);
				list_product.setVisibility(list_product.getVisibility()!= View.GONE ? View.GONE : View.VISIBLE);
				tv_product.setTextColor(list_product.getVisibility()== View.GONE ? getResources().getColor(R.color.selectTextColor): getResources().getColor(R.color.area_color));
				iv_product.setImageDrawable(list_product.getVisibility()== View.GONE ? getResources().getDrawable(R.drawable.icon_filter_down) : getResources().getDrawable(R.drawable.icon_filter_up));
				// tag is set before the request so the reply is routed to setProductData.
				tag=2;
				productRequest();
				break;
		}
	}
	
	/**
	 * The staff and product lists are posted without a body, unlike request(), which sends both
	 * filters.
	 */
	private void productRequest() {
		String url = host + getString(R.string.mg_url_product);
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
		// 筛选项高度
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.area_pick_height);
		// 实际高度
		int factHeight = (adapterStaff.getCount() + 1) * itemHeight;
		// 最大高度
		int maxHeight = (int) (windowHeight * 0.68);
		LinearLayout.LayoutParams layoutParams;
		// The staff drop-down is sized to fit its rows plus the header row, capped at 68% of
		// windowHeight. With a 100 px item height and a 1000 px window, 5 staff give 600 px, under
		// the 680 px cap, while 10 staff give 1100 px, so 680 px is used and the list scrolls.
		if (factHeight < maxHeight)
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, factHeight);
		else
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
		lv_area.setLayoutParams(layoutParams);
		lv_area.setAdapter(adapterStaff);
	}
	
	/**
	 * Restores the staff filter header to its closed look, with the plain text colour and a down
	 * arrow. It is called whenever the staff drop-down is hidden or the other filter is opened.
	 */
	private void normalStaff() {
		tv_staff.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_staff.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
	
	/**
	 * Same closed look for the product filter header, used whenever the product drop-down is
	 * hidden.
	 */
	private void normalProduct() {
		tv_product.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_product.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}

}
