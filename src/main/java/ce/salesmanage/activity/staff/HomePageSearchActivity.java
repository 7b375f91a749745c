/*
 * Searches for one customer by name and shows the first match, with actions that depend on how the
 * screen was opened. Tapping search posts the trimmed name with tag 0, and onSuccess parses the
 * reply into a Leader. setData fills the rows, hides empty ones through hideOrVisible and, only
 * when the flag extra is "0", lets doClick pick buttons from the operate code. The action buttons
 * set tag to 1 or 2 and post protect or pick requests for the shown customer; the next reply then
 * opens MyCustomerActivity. tag, data and custName are shared between the click handlers, the
 * request methods and onSuccess.
 */
package ce.salesmanage.activity.staff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页搜索
 */

public class HomePageSearchActivity extends BaseHomeActivity implements OnClickListener{
	private EditText et_search;
	private String custName;	
	/**
	 * First result of the latest search; the request methods read its custId, so they only work
	 * after setData has stored a result.
	 */
	private LeaderRec data;
	private TextView tv_custname;
	private TextView tv_market;
	private TextView tv_suborg;
	private TextView tv_dept;
	private TextView tv_saler;
	private TextView tv_cust_type;
	private TextView tv_assign;
	private LinearLayout ll_tip, ll_content,ll_suborgname,ll_deptname,ll_salername,ll_cust_type,ll_assign_state;
	private TextView tv_nodata;
	private Button btn_one_choose;
	private LinearLayout btn_two_choose;
	private Button btn_choose1;
	private Button btn_choose2;
	/**
	 * Read by onSuccess to route the next reply; each button handler sets it right before posting,
	 * and both buttons of the "2,3" case set 2.
	 */
	private int tag = 0;// 0--定位；1--临时保护；2--抢占
	/**
	 * setData calls equals on it, so callers must supply this extra; "0" enables the action
	 * buttons, and any other value shows the salesman row instead.
	 */
	private String flag ;//代表从不同界面的进入标记

	@Override
	protected int getContentView() {
		flag = getIntent().getStringExtra("flag");
		return R.layout.activity_homepage_search;
	}
	
	@Override
	protected void initView(View view) {
		initSearchTitle();
		initContentView();
	}
	/**
	 * 重写onRestart方法,在此方法中取消对话框
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		//取消
		dialogCancel();
	}
	
	/**
	 * 初始化内容布局
	 */
	private void initContentView() {
		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_suborgname = (LinearLayout) findViewById(R.id.ll_suborgname);
		ll_deptname = (LinearLayout) findViewById(R.id.ll_deptname);
		ll_salername = (LinearLayout) findViewById(R.id.ll_salername);
		ll_cust_type = (LinearLayout) findViewById(R.id.ll_cust_type);
		ll_assign_state = (LinearLayout) findViewById(R.id.ll_assign_state);
		btn_one_choose = (Button) findViewById(R.id.btn_one_choose);
		btn_two_choose = (LinearLayout) findViewById(R.id.btn_two_choose);
		btn_choose1 = (Button) findViewById(R.id.btn_choose1);
		btn_choose2 = (Button) findViewById(R.id.btn_choose2);
		tv_custname = (TextView) findViewById(R.id.tv_custname);
		tv_market = (TextView) findViewById(R.id.tv_market);
		tv_suborg = (TextView) findViewById(R.id.tv_suborg);
		tv_dept = (TextView) findViewById(R.id.tv_dept);
		tv_saler = (TextView) findViewById(R.id.tv_saler);
		tv_cust_type = (TextView) findViewById(R.id.tv_cust_type);
		tv_assign = (TextView) findViewById(R.id.tv_assign);
	}
	
	/**
	 * An empty result list hides the content and shows the server's msg; otherwise only the first
	 * LeaderRec is displayed, even if several came back.
	 */
	private void setData(Leader bean) {
		if (bean.getResult().size() == 0) {
			ll_content.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText(bean.getMsg());
		} else {
			tv_nodata.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			data = bean.getResult().get(0);
			tv_custname.setText(data.getCustName());
			tv_market.setText(data.getMarketName());
			tv_suborg.setText(data.getSubOrgName());
			tv_dept.setText(data.getDeptName());
			tv_cust_type.setText(data.getCustType());
			tv_assign.setText(data.getAssignState());
			// Row visibility is settled before the mode branch, which only adds buttons or the
			// salesman row.
			hideOrVisible(data);
			if(flag.equals("0")){//首页
				doClick(data);
			}else{//全局搜索
				ll_salername.setVisibility(View.VISIBLE);
				// The row is made visible first and hidden again when the name is null or empty,
				// so a name from an earlier search never stays in a visible row.
				if( data.getSalerName()==null || TextUtils.isEmpty(data.getSalerName()) ){
					ll_salername.setVisibility(View.GONE);
				}else{
					tv_saler.setText(data.getSalerName());
				}
			}
			
		}

	}
	/**
	 *   需根据接口返回的operate字段显示不同的按钮
	 */
	private void doClick(final LeaderRec data) {
		// operate must be non-null and is matched as an exact string against "0", "1", "3", "2,3"
		// and "1,3". Any other value, such as "2" or "3,1", leaves both button areas as the layout
		// or an earlier search left them.
		if(data.getOperate().equals("0")){//无可用操作
			btn_one_choose.setVisibility(View.GONE);
			btn_two_choose.setVisibility(View.GONE);
		}else if(data.getOperate().equals("1")){ //查看客户
			btn_two_choose.setVisibility(View.GONE);
			btn_one_choose.setVisibility(View.VISIBLE);
			btn_one_choose.setText(getString(R.string.locate_look_customer));
			btn_one_choose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // Opens the customer detail screen with custName, custId and locate "0"; the
					 // "1,3" case builds the same bundle for its second button.
					 Intent intent = new Intent(HomePageSearchActivity.this, CustomerInfoActivity.class);
					 Bundle bundle = new Bundle();
					 bundle.putString("custName", data.getCustName());
					 bundle.putString("custId", data.getCustId());
					 bundle.putString("locate", "0");
					 intent.putExtras(bundle);
					 startActivity(intent);
				}
			});
		}else if(data.getOperate().equals("3")){//临时保护
			btn_two_choose.setVisibility(View.GONE);
			btn_one_choose.setVisibility(View.VISIBLE);
			btn_one_choose.setText(getString(R.string.locate_protect));
			btn_one_choose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  // Tag 1 makes the protect reply open MyCustomerActivity.
					  tag = 1;
					  request3Protect();
				}
			});
		}else if(data.getOperate().equals("2,3")){
			btn_one_choose.setVisibility(View.GONE);
			btn_two_choose.setVisibility(View.VISIBLE);
			btn_choose1.setText(getString(R.string.locate_collect));
			btn_choose2.setText(getString(R.string.locate_protect));
			// The first button posts custType "1" through request23Store. The second, labelled as
			// protect, posts custType "2" through request23Protect. Both use tag 2.
			btn_choose1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tag = 2;
					request23Store();
				}
			});
			btn_choose2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tag = 2;
					request23Protect();
				}
			});
		}else  if(data.getOperate().equals("1,3")){
			btn_one_choose.setVisibility(View.GONE);
			btn_two_choose.setVisibility(View.VISIBLE);
			// Here the first button protects with tag 1 and the second opens the customer detail
			// screen.
			btn_choose1.setText(getString(R.string.locate_protect));
			btn_choose2.setText(getString(R.string.locate_look));
			btn_choose1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tag = 1;
					request3Protect();
				}
			});
			btn_choose2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HomePageSearchActivity.this, CustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", data.getCustName());
					bundle.putString("custId", data.getCustId());
					bundle.putString("locate", "0");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 抢占客户，custType为2
	 */
    protected void request23Protect() {
    	// Posts the shown customer's custId with custType "2" to the pick url; it differs from
    	// request23Store only in that value.
    	String url = host + getString(R.string.url_seapick_action);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", data.getCustId());
			jsonObject.put("custType", "2");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	
	}

	/**
     * 抢占客户，custType为1
     */
	protected void request23Store() {
		String url = host + getString(R.string.url_seapick_action);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", data.getCustId());
			jsonObject.put("custType", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	
	}

	/**
	 * 临时保护
	 */
	protected void request3Protect() {
		// Unlike the pick requests, it sends only custId, and to the protect url.
		String url = host + getString(R.string.url_protect);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", data.getCustId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	
	}

	/**
	 * Each normalN is true when the matching value is the empty string, so the four getters must
	 * return non-null strings. The chain tests the most-empty combinations first and every branch
	 * sets all four rows, so in effect each row is shown exactly when its value is non-empty.
	 * Example: with only subOrgName and deptName empty, normal1 and normal2 are true; every
	 * earlier test fails, and the normal1&&normal2 branch shows the customer-type and assign-state
	 * rows and hides the other two.
	 */
	private void hideOrVisible(LeaderRec leader) {
		boolean normal1 = leader.getSubOrgName().equals("");
		boolean normal2 = leader.getDeptName().equals("");
		boolean normal3 = leader.getCustType().equals("");
		boolean normal4 = leader.getAssignState().equals("");

		//全部隐藏
		if(normal1 && normal2 && normal3 && normal4){
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		}
		//显示一个
		else if(normal4 && normal1 && normal2){
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.GONE);
		}
		else if(normal3 && normal4 && normal1){
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		}
		else if(normal2 && normal3 && normal4){
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		}
		else if(normal1 && normal2 && normal3){
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.VISIBLE);
		}
		//显示两个
		else if(normal3&&normal4){
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		}
		else if (normal2&&normal4){//隐藏2/4
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
		}else if (normal2&&normal3){//隐藏2/3
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
		} 
		else if (normal1&&normal4){//隐藏1/4
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		}
		else if(normal1&&normal3){//隐藏1/3
			ll_deptname.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
		}
		 else if(normal1&&normal2){
				ll_assign_state.setVisibility(View.VISIBLE);
				ll_cust_type.setVisibility(View.VISIBLE);
				ll_suborgname.setVisibility(View.GONE);
				ll_deptname.setVisibility(View.GONE);
		 }
		//显示三个
		else if (normal1){//隐藏1
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.GONE);
		}else if(normal2){//隐藏2
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.GONE);
		}else if(normal3){//隐藏3
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.GONE);
		}else if(normal4){//隐藏4
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.GONE);
		}else{
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Wires the delete icon to the search box through clearMethod, and routes search and back taps
	 * to onClick.
	 */
	private void initSearchTitle() {
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		
		clearMethod(iv_delete, et_search);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void request() {
	}

	/**
	 * Because setData runs inside the try, any exception from parsing or display, such as a null
	 * flag, is printed and the screen keeps what it showed before, possibly half updated.
	 */
	@Override
	protected void onSuccess(String json) {
		// Tag 0 is the search reply; requestNet sets it again for each search.
		if (tag == 0) {
			Logger.i("locateData=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(tag ==1){
			// Tags 1 and 2 lead to the same screen; this activity stays open, and tag keeps its
			// value until the next search resets it.
			Intent intent = new Intent(this, MyCustomerActivity.class);
			startActivity(intent);
		}else if(tag == 2){
			Intent intent = new Intent(this, MyCustomerActivity.class);
			startActivity(intent);
		}
		

	}

	/**
	 * Failures are ignored, so no message appears and tag is left as it was.
	 */
	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.iv_back://返回上个界面
			finish();
			break;
		case R.id.tv_search://点击搜索,对服务器进行请求
			KeyBoardCancle();
			// Trimmed, so input of only whitespace counts as empty and no request is sent.
			custName = et_search.getText().toString().trim();
			if(custName.equals("")){//搜索框为空
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				// The tip is hidden once a non-empty search is sent and is not shown again.
				ll_tip.setVisibility(View.GONE);
				requestNet();
			}
			break;
		}
		
	}
	
	private void requestNet() {
		tag = 0;
		String url = host + getString(R.string.url_location);//定位url
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custName", custName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}
	
	/**
	 * 取消键盘
	 */
	@Override
	public void KeyBoardCancle(){
        //隐藏软键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor view exists, and then there is no
        // window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }


}
