/*
 * Shows the customers whose product is due and lets the user narrow the list by department/staff
 * and by product. request() posts the current deptId, salerId and productFlag filters. onClick
 * opens a filter panel and fetches its data, and the picks made in these panels update the filter
 * fields and call request() again. Every response arrives through the single onSuccess method, so
 * the tag field must be set before each post to tell onSuccess whether to parse the due-customer
 * list, the department/staff tree or the product list.
 */
package ce.salesmanage.activity.director;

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
import ce.salesmanage.adapter.StaffProductAdapter;
import ce.salesmanage.adapter.ZjDeptAdapter;
import ce.salesmanage.adapter.ZjDueProAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.DeptEmpBean;
import ce.salesmanage.bean.DeptStaff;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjDueProductActivity extends BaseHomeActivity implements View.OnClickListener {
	private View header;
	private ZjDueProAdapter adapter;
	private StaffProductAdapter adapterProduct;
	private ZjDeptAdapter adapterstaff;
	private StaffProductAdapter adapterStaff;
	private List<String>listdept;
	private LinearLayout list_deptstaff;
	private LinearLayout list_product;
	private ListView lv_dept;
	private ListView lv_staf;
	private ListView lv_product;
	private List<String> salerNames;
	/**
	 * Empty string means no staff filter; the "不限" department entry resets it to empty.
	 */
	private String salerId="";
	/**
	 * Index of the department last tapped in lv_dept; the staff-list click reads that department's
	 * deptEmp array at this index.
	 */
	private int deptPosition;
	/**
	 * Empty string means no department filter; it is only set when a staff member is picked, not
	 * when a department is tapped.
	 */
	private String deptId="";
	/**
	 * Value sent until a product is picked in lv_product, which replaces it with that product's
	 * flag.
	 */
	private String productFlag="-1";
	private TextView tv_staff;
	private TextView tv_product;
	private ImageView iv_staff;
	private ImageView iv_product;
	private ListView listview;
	/**
	 * Tells onSuccess which kind of response to expect: 0 is the due-customer list, 1 is the
	 * department/staff data, 2 is the product list.
	 */
	private int  tag=0;
	@Override
	protected int getContentView() {
		return R.layout.activity_zj_staff_acc_detail;
	}
	@Override
	protected void initView(View view) {
		initTopTitle();
		findViewById(R.id.zj_ll_choose).setVisibility(View.VISIBLE);
		tv_staff = (TextView) findViewById(R.id.tv_staff_zj);
		iv_staff = (ImageView) findViewById(R.id.iv_staff_zj);
		tv_product = (TextView) findViewById(R.id.tv_product_zj);
		iv_product = (ImageView) findViewById(R.id.iv_product_zj);
		listview = (ListView) findViewById(R.id.lv_account_zj);
		lv_dept = (ListView) findViewById(R.id.listView_dept);
		lv_staf = (ListView) findViewById(R.id.listView_staff);
		lv_product = (ListView) findViewById(R.id.lv_product);
		list_deptstaff = (LinearLayout) findViewById(R.id.list_staff_zj);
		list_product = (LinearLayout) findViewById(R.id.list_product_zj);
		
		header = View.inflate(this, R.layout.item_area_pick, null);
		findViewById(R.id.rl_staff_zj).setOnClickListener(this);
		findViewById(R.id.rl_product_zj).setOnClickListener(this);

	  listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			  // Passes the tapped customer's name and id to ZjProductInfoActivity, with oldOrNew
			  // sent as an empty string.
			  String name = adapter.getData().get(position).getCustName();
			  String  custid=adapter.getData().get(position).getCustId();
			Intent intent=new Intent(ZjDueProductActivity.this,ZjProductInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("custName", name);
			bundle.putString("custId", custid);
			bundle.putString("oldOrNew", "");
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	});		
	  
	  // Tapping the header closes the department panel, resets its indicator and reloads the due
	  // list with the filters unchanged.
	  header.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				list_deptstaff.setVisibility(View.GONE);
				normalStaff();
				tag=0;
				request();
			}
		});
	  lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			normalProduct();
			list_product.setVisibility(View.GONE);
			// Stores the picked product's flag as the new filter and shows its name, then reloads
			// the due list with tag back at 0.
			productFlag=adapterProduct.getData().get(position).getProductFlag();
			tv_product.setText(adapterProduct.getData().get(position).getProductName());
			tag=0;
			request();
		}
	});

	}
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("产品到期客户");
		iv_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// tag is reset so that the refresh after returning from another screen is parsed as the
		// due-customer list.
		tag=0;
		request();
		dialogCancel();
	}
	@Override
	protected void request() {
		String url = host + getString(R.string.zj_url_dueproduct);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("deptId",deptId);
			jsonObject.put("salerId",salerId);
			jsonObject.put("productFlag",productFlag);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
	Logger.i("mgDueProList=====", json);
	// The adapter is replaced even when the result is empty, so stale rows are cleared; the server
	// message is shown as a toast in that case.
	if(tag==0)
	{
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			if(bean.getResult().size() == 0){
				Toast.makeText(this,bean.getMsg(),Toast.LENGTH_SHORT).show();
			}
			adapter = new ZjDueProAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}else{
		// The response's "result" array holds departments, each with a deptName and a "deptEmp"
		// array of staff; the department names fill lv_dept.
		if(tag==1){
			listdept=new ArrayList<String>();
			final   List<DeptStaff> list =strJSON2List(json);
			for (int i = 0; i < list.size(); i++) {
				String str=list.get(i).getDeptName();
				listdept.add(str);
			}
			adapterstaff = new ZjDeptAdapter(listdept, this);
			lv_dept.setAdapter(adapterstaff);
			lv_dept.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				 // The listener re-parses the json it captured, so positions match the response
				 // that built this list, not any later one.
				 final List<DeptStaff> list =strJSON2List(json);
				 // The "不限" entry clears both the department and the staff filters and reloads the
				 // unfiltered due list.
				 if(list.get(position).getDeptName().equals("不限")){
					normalStaff();
					list_deptstaff.setVisibility(View.GONE);
					tv_staff.setText("不限");
					adapter=null;
					deptId="";
					salerId="";
					tag=0;
					request();
					
				}else{
				 // Any other department only fills lv_staf with its staff names; no request is
				 // sent until a staff member is chosen.
				 deptPosition=position;
				  try {
					final JSONObject jsonObject=new JSONObject(json);
					JSONArray jsonarray = jsonObject.getJSONArray("result");
					String str=jsonarray.getJSONObject(position).getString("deptEmp");
				    List<DeptEmpBean> data=com.alibaba.fastjson.JSONArray.parseArray(str,DeptEmpBean.class);
					List<String>salerNames;
					salerNames = new ArrayList<String>();
					for (int i = 0; i<data.size(); i++) {
						salerNames.add(data.get(i).getSalerName());
					}
					adapterstaff = new ZjDeptAdapter(salerNames, ZjDueProductActivity.this);
					lv_staf.setAdapter(adapterstaff);
					
					adapterstaff.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
			}
		});
	    // position indexes the staff list of department deptPosition, so tapping a staff member sends
	    // both that saler and its department.
	    lv_staf.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				normalStaff();
				list_deptstaff.setVisibility(View.GONE);
				try {
					JSONObject jsonObject=new JSONObject(json);
					JSONArray jsonarray = jsonObject.getJSONArray("result");
					// Takes the staff array of the department at deptPosition and sets salerId
					// from the tapped entry, labelling the filter as "department-staff".
					String str=jsonarray.getJSONObject(deptPosition).getString("deptEmp");
					List<DeptEmpBean> data=com.alibaba.fastjson.JSONArray.parseArray(str,DeptEmpBean.class);
					salerId=data.get(position).getSalerId();
					tv_staff.setText(strJSON2List(json).get(deptPosition).getDeptName()+"-"+
					data.get(position).getSalerName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// deptId is read outside the try, so it is set from deptPosition even if the staff
				// parse above throws.
				deptId=strJSON2List2(json).get(deptPosition).getDeptId();
				tag=0;
				request();
			}
		});
		
		}else{
			// Any tag other than 0 or 1 (set to 2 by the product button) is treated as the product
			// list.
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setProductData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	}
	@Override
	protected void onFailure(HttpException error,
			String msg) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the product panel, toggles the staff panel, then picks the text colour and arrow
		// from the new visibility. Department data is re-requested on every tap, even when the
		// panel closes.
		case R.id.rl_staff_zj:
			normalProduct();
			list_product.setVisibility(View.GONE);
			list_deptstaff.setVisibility(list_deptstaff.getVisibility() == View.GONE?
					View.VISIBLE:View.GONE);
			tv_staff.setTextColor(list_deptstaff.getVisibility() == View.GONE? getResources().getColor(R.color.selectTextColor)
					:getResources().getColor(R.color.area_color));
			iv_staff.setImageDrawable(list_deptstaff.getVisibility()== View.GONE?
					getResources().getDrawable(R.drawable.icon_filter_down)
					:getResources().getDrawable(R.drawable.icon_filter_up));
			tag=1;
			staffRequest();
			break;
		case R.id.rl_product_zj:
			normalStaff();
			list_deptstaff.setVisibility(View.GONE);
			list_product.setVisibility(list_product.getVisibility() == View.GONE?
					View.VISIBLE:View.GONE);
			tv_product.setTextColor(list_product.getVisibility() == View.GONE? getResources().getColor(R.color.selectTextColor)
					:getResources().getColor(R.color.area_color));
			iv_product.setImageDrawable(list_product.getVisibility()== View.GONE?
					getResources().getDrawable(R.drawable.icon_filter_down)
					:getResources().getDrawable(R.drawable.icon_filter_up));
			tag=2;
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
		String url = host + getString(R.string.zj_url_dept_staff);
		post(url, false);
	}
	private void setProductData(Leader bean) {
		adapterProduct = new StaffProductAdapter(bean.getResult(),this,1);
		lv_product.setAdapter(adapterProduct);
	}
	/**
	 * Sizes lv_dept to one row more than the adapter count, capped at 68% of the window. For
	 * example, 5 entries at 100px give 600px, which is under the 1305px cap for a 1920px window,
	 * so 600px is used.
	 */
	private void setStaffData(Leader bean) {
		adapterStaff = new StaffProductAdapter(bean.getResult(),this,0);
		int itemHeight = getResources().getDimensionPixelSize(
				R.dimen.area_pick_height);
		int factHeight = (adapterStaff.getCount() + 1) * itemHeight;
		int maxHeight = (int) (windowHeight * 0.68);
		LinearLayout.LayoutParams layoutParams = null;
		if (factHeight < maxHeight) {
			layoutParams = new  LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, factHeight);
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
		}
		lv_dept.setLayoutParams(layoutParams);
		lv_dept.setAdapter(adapterStaff);
	}
	/**
	 * Restores the staff filter's closed look: normal text colour and a down arrow.
	 */
	private void normalStaff() {
		tv_staff.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_staff.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
	private void normalProduct() {
		tv_product.setTextColor(getResources().getColor(R.color.selectTextColor));
		iv_product.setImageDrawable(getResources().getDrawable(R.drawable.icon_filter_down));
	}
	/**
	 * Parses the "result" array into DeptStaff objects with fastjson and returns null if any step
	 * throws; strJSON2List2 does exactly the same.
	 */
	public static List<DeptStaff> strJSON2List(final String strJSON) {
		List<DeptStaff> data = null;
		try {
			JSONObject jsonobject = new JSONObject(strJSON);
			String str=jsonobject.getString("result");
			data=com.alibaba.fastjson.JSONArray.parseArray(str,DeptStaff.class);		 
	} catch(Exception e) {
		e.printStackTrace();
	}
		return data;
}
	public static List<DeptStaff> strJSON2List2(final String strJSON) {
		List<DeptStaff> data = null;
		try {
			JSONObject jsonobject = new JSONObject(strJSON);
			String str=jsonobject.getString("result");
			data=com.alibaba.fastjson.JSONArray.parseArray(str,DeptStaff.class);		 
	} catch(Exception e) {
		e.printStackTrace();
	}
		return data;
}
}
