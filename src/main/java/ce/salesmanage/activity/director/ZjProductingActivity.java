/*
 * Shows a paged customer list from the server that can be filtered by department, salesperson and
 * product through two drop-down panels. One post/onSuccess pair serves three kinds of request, so
 * the flag field decides how each response is read: 0 fills the customer list, 1 builds the
 * department and staff lists, and 2 builds the product list. Every filter change or
 * pull-to-refresh sets adapter to null, pageNo to 1 and flag to 0 before calling request, so the
 * reply replaces the list instead of being appended to it. Tapping a customer opens
 * MgProductingDetailActivity with that customer's id and name.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgProductingDetailActivity;
import ce.salesmanage.adapter.StaffProductAdapter;
import ce.salesmanage.adapter.ZjDeptAdapter;
import ce.salesmanage.adapter.ZjProductingAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.DeptEmpBean;
import ce.salesmanage.bean.DeptStaff;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjProductingActivity extends BaseHomeActivity implements OnClickListener {
	private RefreshListView listview;
	private ZjProductingAdapter adapter;
	private String salerId = "";
	private String deptId = "";
	/**
	 * Sent as-is in every list request until a product is picked from the product panel.
	 */
	private String productFlag = "-1";
	/**
	 * Only used directly while adapter is null; otherwise request recomputes it from the number of
	 * rows already loaded.
	 */
	private int pageNo = 1;
	private boolean isShowLoading = true;
	private int pagesize = 10;
	/**
	 * Routes the next onSuccess: 0 for the customer list, 1 for department/staff data, 2 for
	 * products. It is read when the response arrives, so it must be set before posting.
	 */
	private int flag = 0;
	/**
	 * True between a pull-to-refresh and its reply; list clicks are ignored meanwhile.
	 */
	private boolean isFresh = false;
	
	private TextView tv_staff;
	private ImageView iv_staff;
	private ListView lv_dept;
	private List<String> listdept;
	private ZjDeptAdapter adapterstaff;
	private ListView lv_staf;
	/**
	 * Department row whose staff are shown in lv_staf; the staff click uses it to find the
	 * matching deptEmp array.
	 */
	private int deptPosition;
	private StaffProductAdapter adapterStaff;
	
	private TextView tv_product;
	private ImageView iv_product;
	private StaffProductAdapter adapterProduct;
	private ListView lv_product;
	
	private LinearLayout list_deptstaff;
	private LinearLayout list_product;
	
	private View header;
	
	@Override
	protected int getContentView() {
		return R.layout.item_zj_producting_detail;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initListView();
		initChoose();
	}
	
	private void initChoose(){
		tv_staff = (TextView) findViewById(R.id.tv_staff_zj);
		iv_staff = (ImageView) findViewById(R.id.iv_staff_zj);
		tv_product = (TextView) findViewById(R.id.tv_product_zj);
		iv_product = (ImageView) findViewById(R.id.iv_product_zj);
		
		lv_dept = (ListView) findViewById(R.id.listView_dept);
		lv_staf = (ListView) findViewById(R.id.listView_staff);
		lv_product = (ListView) findViewById(R.id.lv_product);
		
		list_deptstaff = (LinearLayout) findViewById(R.id.list_staff_zj);
		
		list_product = (LinearLayout) findViewById(R.id.list_product_zj);
		
		header = View.inflate(this, R.layout.item_area_pick, null);
		
		findViewById(R.id.rl_staff_zj).setOnClickListener(this);
		
		findViewById(R.id.rl_product_zj).setOnClickListener(this);
		setChooseListener();
	}

	private void setChooseListener() {
		
		header.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list_deptstaff.setVisibility(View.GONE);
				normalStaff();
				// Clears only the salesperson; deptId and productFlag keep their current values.
				salerId = "";
				adapter=null;   
				isShowLoading = true;
				pageNo = 1;
				flag = 0;
				request();
			}
		});
		// Once department data arrives, the listener set in onSuccess replaces this one.
		lv_dept.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				normalStaff();
				list_deptstaff.setVisibility(View.GONE);
				salerId = adapterStaff.getData().get(position-1).getSalerId();
				adapter=null;
				isShowLoading = true;
				pageNo = 1;
				flag = 0;
				request();
			}
		});
		
		lv_product.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				normalProduct();
				list_product.setVisibility(View.GONE);
				productFlag = adapterProduct.getData().get(position).getProductFlag();
				tv_product.setText(adapterProduct.getData().get(position).getProductName());
				adapter=null;
				isShowLoading = true;
				pageNo = 1;
				flag = 0;
				request();
			}
		});
	}
		

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview_pro);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				adapter=null;
				isFresh = true;
				flag = 0;
				isShowLoading = false;
				pageNo = 1;
				request();
			}
			
			@Override
			public void onLoadMoring() {
				// Keeps the adapter, so request derives the next page number from the rows already
				// shown.
				isShowLoading = false;
				flag = 0;
				request();
			}
		});
		
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Adapter data is indexed at position - 1, so position 1 maps to the first record.
				if(!isFresh && adapter != null){
					String custid = adapter.getData().get(position-1).getCustId();
					String custName = adapter.getData().get(position-1).getCustName();
					Intent intent = new Intent(ZjProductingActivity.this, MgProductingDetailActivity.class);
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
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void request() {
		String url = host+this.getString(R.string.zj_url_producting);
		if (adapter != null) {
			// Assumes pages of 10 rows: with 20 rows loaded, pageNo = 20 / 10 + 1 = 3. With 25
			// rows it is also 3, because integer division drops the remainder.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("salerId", salerId);
			jsonObject.put("deptId", deptId);
			jsonObject.put("productFlag", productFlag);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// isShowLoading is false for refresh and load-more, so no loading dialog covers the list
		// during a pull gesture.
		post(url, jsonObject, isShowLoading);
	}


	@Override
	protected void onSuccess(final String json) {
		Logger.i("mgProductingData=====", json);

		// A parse failure is only printed, and isFresh then stays set until a later reply or
		// onFailure.
		if(flag == 0){
			Leader bean;
			try {
				bean = GsonUtils.getBean(json, Leader.class);
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			if(flag == 1){
				// Rebuilt on every department/staff response, so reopening the panel re-fetches
				// and redraws the department list.
				listdept = new ArrayList<String>();
				final List<DeptStaff> list = strJSON2List(json);
				for (int i = 0; i < list.size(); i++) {
					String str = list.get(i).getDeptName();
					listdept.add(str);
				}
				adapterstaff = new ZjDeptAdapter(listdept,this);
				lv_dept.setAdapter(adapterstaff);
				// Replaces any earlier department listener. It captures this response's json, so
				// each click reads the same data the list was built from.
				lv_dept.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long  arg3) {
										List<DeptStaff> list = strJSON2List(json);
					// The department with this name acts as "no filter": it clears deptId and
					// salerId, then reloads page 1.
					if (list.get(position).getDeptName().equals("不限")) {
						normalStaff();
						list_deptstaff.setVisibility(View.GONE);
						tv_staff.setText("不限");
						adapter=null;            
						deptId = "";
						salerId = "";
						pageNo = 1;
						flag = 0;
						request();
					} else {
						// Only fills the staff list; the filter is applied when a staff member is
						// tapped.
						deptPosition = position;
						try {
							JSONObject object = new JSONObject(json);
							JSONArray jsonarray = object.getJSONArray("result");
							String str1 = jsonarray.getJSONObject(position)
									.getString("deptEmp");
							List<DeptEmpBean> data = com.alibaba.fastjson.JSONArray
									.parseArray(str1, DeptEmpBean.class);
							List<String> salerNames = new ArrayList<String>();
							for (int i = 0; i < data.size(); i++) {
								String salername = data.get(i).getSalerName();
								salerNames.add(salername);
							}
							adapterstaff = new ZjDeptAdapter(salerNames, ZjProductingActivity.this);
							lv_staf.setAdapter(adapterstaff);
							adapterstaff.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					}
				});

				lv_staf.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long  arg3) {
						
						normalStaff();
						list_deptstaff.setVisibility(View.GONE);

						try {
							JSONObject object = new JSONObject(json);
							JSONArray jsonarray = object.getJSONArray("result");
							String str1 = jsonarray.getJSONObject(deptPosition)
									.getString("deptEmp");

							List<DeptEmpBean> data = com.alibaba.fastjson.JSONArray
									.parseArray(str1, DeptEmpBean.class);
							// position indexes the staff list built from the department at
							// deptPosition, so both lists must come from the same json.
							salerId = data.get(position).getSalerId();
							// The label combines the department and person names with a dash.
							tv_staff.setText(strJSON2List(json).get(deptPosition).getDeptName() + "-"
									+ data.get(position).getSalerName());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Runs even when the parsing above threw, so deptId still follows the
						// department at deptPosition.
						deptId = strJSON2List2(json).get(deptPosition).getDeptId();
						adapter = null;
						isShowLoading = true;
						pageNo = 1;
						flag = 0;
						request();
					}
				});

			}else{
				Leader bean;
				try {
					bean = GsonUtils.getBean(json, Leader.class);
					setProductData(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void setData(Leader bean) {
		// A null adapter means this is a first page, from a filter change or refresh, so a new
		// adapter replaces the old rows.
		if (adapter == null) {
			
			// The list view is hidden when validate accepts the result; the tip view handled in
			// onClick is then shown in its place.
			if(validate(bean.getResult())){
				listview.setVisibility(View.GONE);
			}else{
				listview.setVisibility(View.VISIBLE);
			}			
			adapter = new ZjProductingAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A full page of 10 or more rows keeps load-more on. For example, 7 rows marks the last
		// page and turns it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10)
			listview.setMoreEnable(true);
		else
			listview.setMoreEnable(false);
		listview.onRefreshFinish();
	}
	
	@Override
	protected void onFailure(HttpException error, String msg) {
		// Resets the refresh state so the pull indicator stops and list clicks work again.
		isFresh = false;
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_staff_zj:
			normalProduct();
			// tip is hidden while the panel opens and shown again on close only when the list is
			// empty (setData hides it then).
			tip.setVisibility(list_deptstaff.getVisibility() == View.GONE || listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			list_product.setVisibility(View.GONE);
			// Toggles the staff panel. The text colour and arrow below read the new visibility, so
			// they must come after this line.
			list_deptstaff.setVisibility(list_deptstaff.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			tv_staff.setTextColor(list_deptstaff.getVisibility() == View.GONE ? getResources().getColor(
					R.color.selectTextColor) : getResources().getColor(R.color.area_color));
			iv_staff.setImageDrawable(list_deptstaff.getVisibility() == View.GONE ? getResources()
					.getDrawable(R.drawable.icon_filter_down) : getResources().getDrawable(R.drawable.icon_filter_up));
			// Set on every tap, including the one that closes the panel, so each tap re-fetches
			// department and staff data.
			flag=1;
			staffRequest();
			break;
		case R.id.rl_product_zj:
			normalStaff();
			// Same rule as the staff panel, applied to the product panel.
			tip.setVisibility(list_product.getVisibility() == View.GONE || listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			list_deptstaff.setVisibility(View.GONE);
			list_product.setVisibility(list_product.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			tv_product.setTextColor(list_product.getVisibility() == View.GONE ? getResources().getColor(
					R.color.selectTextColor) : getResources().getColor(R.color.area_color));
			iv_product.setImageDrawable(list_product.getVisibility() == View.GONE ? getResources()
					.getDrawable(R.drawable.icon_filter_down) : getResources().getDrawable(R.drawable.icon_filter_up));
			// Routes the product response to setProductData.
			flag=2;
			productRequest();
			break;
		}
	}
	
	private void productRequest() {
		String url = host + getString(R.string.mg_url_product);
		post(url, false);
	}
	
	private void staffRequest() {
		String url = host + getString(R.string.zj_url_dept_staff);
		post(url, false);
	}
	
	private void setProductData(Leader bean) {
		// Each product response builds a new adapter, so the product list always reflects the
		// latest fetch.
		adapterProduct = new StaffProductAdapter(bean.getResult(), this, 1);
		lv_product.setAdapter(adapterProduct);
	}
	
	private void normalStaff(){
		tv_staff.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_staff.setImageDrawable(getResources()
				.getDrawable(R.drawable.icon_filter_down));
	}
	
	private void normalProduct(){
		tv_product.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_product.setImageDrawable(getResources()
				.getDrawable(R.drawable.icon_filter_down));
	}
	
	/**
	 * Reads the "result" array of a response as DeptStaff rows. Any parse error is caught, and
	 * null is returned.
	 */
	public static List<DeptStaff> strJSON2List(String strJSON) {
		List<DeptStaff> data = null;
		try {
			JSONObject object = new JSONObject(strJSON);
			String string = object.getString("result");
			data = com.alibaba.fastjson.JSONArray.parseArray(string, DeptStaff.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Same parsing as strJSON2List; it returns null when the json or its "result" field cannot be
	 * read.
	 */
	public static List<DeptStaff> strJSON2List2(String strJSON) {
		List<DeptStaff> data = null;
		try {
			JSONObject object = new JSONObject(strJSON);
			String string = object.getString("result");
			data = com.alibaba.fastjson.JSONArray.parseArray(string, DeptStaff.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
