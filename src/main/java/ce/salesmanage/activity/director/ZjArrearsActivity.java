/*
 * Shows a paged list of customers with outstanding balances, filtered by department, staff member
 * and product, and opens a detail screen for a tapped customer. request posts the current filters
 * and page number, and onSuccess uses the shared flag field to decide what the reply holds: list
 * rows (0), the department and staff tree (1) or the product choices (2). Because of that, flag
 * must be set before each post. Setting adapter to null before a request makes setData build a
 * fresh list instead of appending, and request derives the next page from the adapter's row count.
 * onClick toggles the two filter panels and reloads their choices on each toggle.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.StaffProductAdapter;
import ce.salesmanage.adapter.ZjArrearsAdapter;
import ce.salesmanage.adapter.ZjDeptAdapter;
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

/**
 * 客户尾款
 *
 */
public class ZjArrearsActivity extends BaseHomeActivity implements OnClickListener {
	/**
	 * Holds the rows shown so far; null means the next list reply replaces the list rather than
	 * extending it.
	 */
	private ZjArrearsAdapter adapter;
	private RefreshListView listview;
	
	private TextView tv_staff,tv_product;
	private ImageView iv_staff,iv_product;
	private ListView lv_dept,lv_staf,lv_product;
	private LinearLayout list_deptstaff,list_product;
	private List<String> listdept,salerNames;
	private View header;
	private ZjDeptAdapter adapterstaff;
	private StaffProductAdapter adapterProduct,adapterStaff;
	/**
	 * Index of the department last tapped in lv_dept; the staff click handler uses it to find that
	 * department's employees in the same reply.
	 */
	private int deptPosition;
	
	/**
	 * Both are sent in every list request and stay empty strings until a staff member is picked;
	 * the "不限" entry clears both again.
	 */
	private String salerId = "",deptId="";	//员工编号
	private String productFlag = "-1";	//产品标识
	private int pageNo = 1;
	private boolean isShowLoading = true;
	private int pagesize = 10;
	/**
	 * onSuccess reads this to route each reply, so it must match the last request sent.
	 */
	private int flag = 0;	//0：列表数据  1：部门员工  2：产品
	/**
	 * Set by pull-to-refresh and cleared by a list reply in onSuccess or by onFailure; while it is
	 * set, row taps do nothing.
	 */
	private boolean isFresh = false;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_arrears_zj;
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

	private void initChoose() {
		tv_staff = (TextView) findViewById(R.id.tv_staff);
		iv_staff = (ImageView) findViewById(R.id.iv_staff);
		tv_product = (TextView) findViewById(R.id.tv_product);
		iv_product = (ImageView) findViewById(R.id.iv_product);
		lv_dept = (ListView) findViewById(R.id.listView_dept);
		lv_staf = (ListView) findViewById(R.id.listView_staff);
		lv_product = (ListView) findViewById(R.id.lv_product);
		list_deptstaff = (LinearLayout) findViewById(R.id.list_deptstaff);
		list_product = (LinearLayout) findViewById(R.id.list_product);
		header = View.inflate(this, R.layout.item_area_pick, null);
		
		findViewById(R.id.rl_staff).setOnClickListener(this);	
		findViewById(R.id.rl_product).setOnClickListener(this);	
		
		setChooseListener();
	}
	
	//点击事件
	private void setChooseListener() {
		// Tapping header drops only the staff filter: salerId is cleared while deptId and
		// productFlag stay, and the list restarts from page 1 with the loading indicator.
		header.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list_deptstaff.setVisibility(View.GONE);
				normalStaff();
				salerId = "";
				adapter = null;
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
				// The flag and label come from the product reply's row at the tapped position, so
				// adapterProduct must already hold the product choices.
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
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull refresh restarts at page 1 without the loading indicator; nulling adapter
				// makes the reply replace the list instead of appending to it.
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				flag = 0;
				request();
			}

			@Override
			public void onLoadMoring() {
				// Load more keeps adapter, so request computes the next page from the rows already
				// shown.
				isShowLoading = false;
				flag = 0;
				request();
			}

		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi,
					long id) {
				if (!isFresh && adapter != null) {
					// The tapped position is shifted down by one before indexing the data, so list
					// position 1 reads data row 0.
					String custid = adapter.getData().get(posi - 1)
							.getCustId();
					String custName = adapter.getData().get(posi - 1)
							.getCustName();
					Intent intent = new Intent(ZjArrearsActivity.this,ZjArrearsDetailActivity.class);
					// custId and custName are the extras the detail screen reads.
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

		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		final String url = host + getString(R.string.zj_url_arrears);
		if (adapter != null) {
			// With rows already loaded, the page is the row count divided by 10 plus 1: 20 rows
			// give page 3, and so do 25 rows because the integer division truncates.
			pageNo = adapter.getCount()/10+1;
			Logger.i("pageNo=====", pageNo+"");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize",pagesize);
			jsonObject.put("salerId", salerId);
			jsonObject.put("deptId", deptId);
			jsonObject.put("productFlag", productFlag);		//产品标识的页面标记
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply returns through onSuccess or onFailure, which are overridden below.
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(final String json) {
		Logger.i("mgSrrearsData=====", json);
		if (flag == 0) {
			try {
				// The reply is mapped to Leader; a parse error is printed and the list is left as
				// it was.
				Leader bean = GsonUtils.getBean(json, Leader.class);
				isFresh = false;
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (flag == 1) {
			// Department names fill lv_dept in reply order, so a tapped position also indexes the
			// parsed list and the raw result array.
			listdept = new ArrayList<String>();
			List<DeptStaff> list = strJSON2List(json);
			for (int i = 0; i < list.size(); i++) {
				String str = list.get(i).getDeptName();
				listdept.add(str);
			}
			adapterstaff = new ZjDeptAdapter(listdept, this);
			lv_dept.setAdapter(adapterstaff);
			// These handlers capture this reply's json, so later taps read the department tree as
			// it was loaded here until the panel is opened again.
			lv_dept.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					// The captured response is parsed again on every tap. The department picked
					// here is kept in deptPosition for the staff list that follows.
					List<DeptStaff> list = strJSON2List(json);	
					if (list.get(position).getDeptName().equals("不限")) {	//调取不限的方法
						normalStaff();
						list_deptstaff.setVisibility(View.GONE);
						tv_staff.setText("不限");
						adapter = null;
						deptId = "";
						salerId = "";
						pageNo = 1;
						flag = 0;
						request();
					}else {
						deptPosition = position;
						try {
							// Each department entry holds its employees as a nested deptEmp array,
							// which fastjson parses into DeptEmpBean rows whose names fill
							// lv_staf.
							JSONArray jsonarray = new JSONObject(json).getJSONArray("result");
							String str = jsonarray.getJSONObject(position).getString("deptEmp");
							List<DeptEmpBean> data = com.alibaba.fastjson.JSONArray.parseArray(str, DeptEmpBean.class);
							List<String> salerNames = new ArrayList<String>();
							for (int i = 0; i < data.size(); i++) {
								salerNames.add(data.get(i).getSalerName());
							}
							adapterstaff = new ZjDeptAdapter(salerNames, ZjArrearsActivity.this);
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
						int position, long arg3) {
					normalStaff();
					list_deptstaff.setVisibility(View.GONE);
					try {
						JSONArray jsonarray = new JSONObject(json).getJSONArray("result");
						// Uses deptPosition, the department picked earlier, not this click's position,
						// to find the staff array.
						String str = jsonarray.getJSONObject(deptPosition).getString("deptEmp");
						List<DeptEmpBean> data = com.alibaba.fastjson.JSONArray.parseArray(str, DeptEmpBean.class);
						// The staff position indexes the employee array of department
						// deptPosition; the label becomes the department name, a dash, then the
						// employee name.
						salerId = data.get(position).getSalerId();
						tv_staff.setText(strJSON2List(json).get(deptPosition).getDeptName() + "-" + data.get(position).getSalerName());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// deptId is taken outside the try block, so it is set even if the staff
					// parsing above threw.
					deptId = strJSON2List(json).get(deptPosition).getDeptId();
					adapter = null;
					isShowLoading = true;
					pageNo = 1;
					flag = 0;
					request();
				}
			});
		}else {
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setProductData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setData(Leader bean) {
		// The first reply after a reset builds a new adapter and hides the list view when validate
		// accepts the result; later pages are appended.
		if (adapter == null) {
			if(validate(bean.getResult())){
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new ZjArrearsAdapter(bean.getResult(),
					ZjArrearsActivity.this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Load-more stays on only after a full page: 10 rows keep it on, while 7 rows or a null
		// result switch it off.
		if (bean.getResult() == null||bean.getResult().size() < pagesize) {
			listview.setMoreEnable(false);
		}else {
			listview.setMoreEnable(true);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Clears the refresh state so row taps work again and the pull header stops.
		isFresh = false;
		listview.onRefreshFinish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_staff:
			normalProduct();
			// tip is hidden while the panel opens and shown again on close only when the list is
			// empty (setData hides it then).
			tip.setVisibility(list_deptstaff.getVisibility() == View.GONE || listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			list_product.setVisibility(View.GONE);
			// This toggles the panel, and the colour and arrow that follow read its new state.
			list_deptstaff.setVisibility(list_deptstaff.getVisibility() != View.GONE?View.GONE:View.VISIBLE);
			tv_staff.setTextColor(list_deptstaff.getVisibility() == View.GONE?getResources().getColor(R.color.selectTextColor):getResources().getColor(R.color.area_color));
			iv_staff.setImageDrawable(list_deptstaff.getVisibility() == View.GONE?getResources().getDrawable(R.drawable.icon_filter_down):getResources().getDrawable(R.drawable.icon_filter_up));
			
			// flag is set before the request so the department reply takes the tree branch; the
			// tree is reloaded when the panel closes as well as when it opens.
			flag = 1;
			staffRequest();
			break;
		case R.id.rl_product:
			normalStaff();
			tip.setVisibility(list_product.getVisibility() == View.GONE || listview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			list_deptstaff.setVisibility(View.GONE);
			list_product.setVisibility(list_product.getVisibility() != View.GONE?View.GONE:View.VISIBLE);
			tv_product.setTextColor(list_product.getVisibility() == View.GONE?getResources().getColor(R.color.selectTextColor):getResources().getColor(R.color.area_color));
			iv_product.setImageDrawable(list_product.getVisibility() == View.GONE?getResources().getDrawable(R.drawable.icon_filter_down):getResources().getDrawable(R.drawable.icon_filter_up));
			
			flag = 2;		//进行标识
			// The product reply is routed to setProductData by flag 2.
			productRequest();
			break;
		default:
			break;
		}
	}

	//产品标识接口
	private void productRequest() {
		String url = host + getResources().getString(R.string.mg_url_product);
		post(url, false);
	}

	//员工接口
	private void staffRequest() {
		String url = host + getResources().getString(R.string.zj_url_dept_staff);
		post(url, false);

		
	}

	//产品标识
	private void setProductData(Leader bean) {
		// Replaces the product choices on every reply; the click handler on lv_product reads from
		// this adapter.
		adapterProduct = new StaffProductAdapter(bean.getResult(), this, 1);
		lv_product.setAdapter(adapterProduct);
	}

	//填充部门员工信息
	private void setStaffData(Leader bean) {
		adapterStaff = new StaffProductAdapter(bean.getResult(), this, 0);
		int view_height = getResources().getDimensionPixelSize(R.dimen.area_pick_height);
		// lv_dept gets one row height per entry plus one, capped at 68% of windowHeight: 5 entries
		// at 100 px give 600 px, which is kept when windowHeight is 1000 because the cap is 680.
		int h = (adapterStaff.getCount()+1)*view_height;
		int maxHeight = (int) (windowHeight*0.68);
		LinearLayout.LayoutParams layoutParams;
		if (h < maxHeight) {
			layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		}else {
			layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
		}
		lv_dept.setLayoutParams(layoutParams);
		lv_dept.setAdapter(adapterStaff);
	}
	private void normalStaff() {
		tv_staff.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_staff.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
	private void normalProduct() {
		tv_product.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_product.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
	/**
	 * Parses the reply's result array into DeptStaff rows with fastjson; any error is printed and
	 * null is returned.
	 */
	public static List<DeptStaff> strJSON2List(String strJSON){
			List<DeptStaff> data = null;
			try {
				String string = new JSONObject(strJSON).getString("result");
				data = com.alibaba.fastjson.JSONArray.parseArray(string, DeptStaff.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
	}
}
