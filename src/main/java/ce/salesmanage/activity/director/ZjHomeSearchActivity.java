/*
 * Looks up one customer by the name typed in the search box, shows the first record the server
 * returns, and offers actions on it. A tap on the search text posts the name through requestNet,
 * and onSuccess reads the shared tag field to decide what the reply means. When tag is 0 the reply
 * is a search result, which setData parses and shows; when it is 1 or 2 it answers a protect or
 * pick action, and onSuccess opens MyCustomerActivity. setData fills the text rows, hides the
 * empty ones through hideOrVisible, and wires the action buttons through doClick when the flag
 * extra is "0". The action requests read custId from the record kept in data, so they can run only
 * after a search has filled it.
 */
package ce.salesmanage.activity.director;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import ce.salesmanage.activity.staff.CustomerInfoActivity;
import ce.salesmanage.activity.staff.MyCustomerActivity;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *找列表
 */
public class ZjHomeSearchActivity extends BaseHomeActivity implements
		OnClickListener {

	private String custName;
	private EditText et_search;
	/**
	 * Tells onSuccess what the next reply answers: 0 for a search, 1 for a protect request, 2 for
	 * a pick action. Each click handler sets it just before posting, so the value always matches
	 * the request in flight.
	 */
	private int tag = 0;
	private LinearLayout ll_content;
	private Button btn_one_choose;
	private LinearLayout btn_two_choose;
	private TextView tv_custname;
	private TextView tv_nodata;
	private TextView tv_market;
	/**
	 * First record of the latest search that returned results. The action requests read its
	 * custId, so it must hold the record that is on screen.
	 */
	private LeaderRec data;
	private TextView tv_saler;
	private LinearLayout ll_tip;
	/**
	 * Copied from the launching intent. When it is "0", setData shows the action buttons; any
	 * other value shows the saler row instead.
	 */
	private String flag;
	private TextView tv_suborg;
	private TextView tv_dept;
	private TextView tv_cust_type;
	private TextView tv_assign;
	private Button btn_choose1;
	private Button btn_choose2;
	private LinearLayout ll_salername;
	private LinearLayout ll_cust_type;
	private LinearLayout ll_deptname;
	private LinearLayout ll_suborgname;
	private LinearLayout ll_assign_state;

	@Override
	protected int getContentView() {
		// Read once, when the layout is chosen; setData compares it against "0" on every search
		// result.
		flag = getIntent().getStringExtra("flag");
		return R.layout.activity_homepage_search;
	}

	@Override
	protected void initView(View view) {
		initSearchTitle();
		initContentView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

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

	private void setData(Leader bean) {
		// A result list of size 0 hides the content block and shows the server's msg text in its
		// place, so an earlier hit no longer stays on screen.
		if (bean.getResult().size() == 0) {
			ll_content.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText(bean.getMsg());
		} else {
			tv_nodata.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			// Only the first record is shown, even when the server returns several matches.
			data = bean.getResult().get(0);
			tv_custname.setText(data.getCustName());
			tv_market.setText(data.getMarketName());
			tv_suborg.setText(data.getSubOrgName());
			tv_dept.setText(data.getDeptName());
			tv_cust_type.setText(data.getCustType());
			tv_assign.setText(data.getAssignState());
			hideOrVisible(data);
			// With flag "0" the saler row is left as it was. Otherwise an empty saler name hides
			// the row, so a blank label never appears.
			if (flag.equals("0")) {
				doClick(data);
			} else {
				boolean salername = data.getSalerName().equals("");
				if(salername){
					ll_salername.setVisibility(View.GONE);
				}else {
					ll_salername.setVisibility(View.VISIBLE);
					tv_saler.setText(data.getSalerName());
				}
			}
		}
	}

	/**
	 * The operate codes are compared as exact strings, so "3,2" or "3" with spaces matches no
	 * branch and leaves the buttons as they were. Case "1" opens ZjCustomerInfoActivity, but case
	 * "1,3" opens the staff CustomerInfoActivity. Each branch that shows buttons sets their labels,
	 * so a label left by an earlier search never names another action.
	 */
	private void doClick(final LeaderRec data) {
		if (data.getOperate().equals("0")) {
			// 直接查看按钮0
			btn_one_choose.setVisibility(View.GONE);
			btn_two_choose.setVisibility(View.GONE);
		} else if (data.getOperate().equals("1")) {
			// 查看详情1
			btn_two_choose.setVisibility(View.GONE);
			btn_one_choose.setVisibility(View.VISIBLE);
			btn_one_choose.setText(getString(R.string.locate_look_customer));
			btn_one_choose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZjHomeSearchActivity.this,
							ZjCustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", data.getCustName());
					bundle.putString("custId", data.getCustId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		} else if (data.getOperate().equals("3")) {
			// 地点保护3
			btn_two_choose.setVisibility(View.GONE);
			btn_one_choose.setVisibility(View.VISIBLE);
			btn_one_choose.setText(getString(R.string.locate_protect));
			btn_one_choose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting tag 1 makes onSuccess open MyCustomerActivity when the protect
					// request succeeds. Without it, tag would still be 0 from the search, and the
					// reply would be parsed as a search result.
					tag = 1;
					request3Protect();
				} 
			});
		} else if (data.getOperate().equals("2,3")) {
			// 转移2+保护3
			btn_one_choose.setVisibility(View.GONE);
			btn_two_choose.setVisibility(View.VISIBLE);
			btn_choose1.setText(getString(R.string.locate_collect));
			btn_choose2.setText(getString(R.string.locate_protect));
			btn_choose1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons in this pair set tag 2; onSuccess handles 1 and 2 the same way.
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
		} else if (data.getOperate().equals("1,3")) {
			// 保护3+查看详情1
			btn_one_choose.setVisibility(View.GONE);
			btn_two_choose.setVisibility(View.VISIBLE);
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
					Intent intent = new Intent(ZjHomeSearchActivity.this,
							CustomerInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("custName", data.getCustName());
					bundle.putString("custId", data.getCustId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 转移2+保护3，custType 2
	 */
	protected void request23Protect() {
		// Uses the same endpoint as request23Store; the two differ only in custType, which is "2"
		// here and "1" there.
		String url = host + getString(R.string.url_seapick_action);
		JSONObject jsonObject = new JSONObject();
		// If put throws, the stack trace is printed and the request is still posted, without that
		// field.
		try {
			jsonObject.put("custId", data.getCustId());
			jsonObject.put("custType", "2");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	/**
	 * 转移2+保护3，custType 1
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
	 * 地点保护3
	 */
	protected void request3Protect() {
		// Sends only custId, taken from the displayed record; onSuccess handles the reply under
		// tag 1.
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
	 * Shows each of the four optional rows exactly when its text is non-empty. The chain tests
	 * every combination of empty fields, from the most empty down to the fewest, and earlier
	 * branches win. For example, with subOrgName and deptName empty and custType and assignState
	 * filled, every three-way test fails, and so do the first five two-way tests. The subOrgName
	 * && deptName branch then matches, leaving only the type and assign rows visible.
	 */
	private void hideOrVisible(LeaderRec data) {
		boolean subOrgName = data.getSubOrgName().equals("");
		boolean deptName = data.getDeptName().equals("");
		boolean custType = data.getCustType().equals("");
		boolean assignState = data.getAssignState().equals("");
		if (subOrgName && deptName && custType && assignState) {
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		} else if (assignState && subOrgName && deptName) {
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.GONE);
		} else if (custType && assignState && subOrgName) {
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		} else if (deptName && custType && assignState) {
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		} else if (subOrgName && deptName && custType) {
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.VISIBLE);
		} else if (custType && assignState) {
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		}
		else if (deptName && assignState) {
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
		}
		else if (deptName && custType) {
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.GONE); 
			ll_cust_type.setVisibility(View.GONE); 
		} else if (subOrgName && assignState) {
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.GONE);
			ll_assign_state.setVisibility(View.GONE);
		} else if (subOrgName && custType) {
			ll_deptname.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.GONE);
			ll_cust_type.setVisibility(View.GONE);
		}else if (subOrgName && deptName) {
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.GONE);
			ll_deptname.setVisibility(View.GONE);
		}  else if (subOrgName) {
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.GONE);
		} else if (deptName) {
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.GONE);
		} else if (custType) {
			ll_assign_state.setVisibility(View.VISIBLE);
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.GONE);
		} else if (assignState) {
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.GONE);
		} else {
			ll_suborgname.setVisibility(View.VISIBLE);
			ll_deptname.setVisibility(View.VISIBLE);
			ll_cust_type.setVisibility(View.VISIBLE);
			ll_assign_state.setVisibility(View.VISIBLE);
		}
	}

	private void initSearchTitle() {
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		// The clear button is wired to et_search by the base class. The search and back views both
		// route to this class's onClick, which tells them apart by view id.
		clearMethod(iv_delete, et_search);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void request() {

	}

	@Override
	protected void onSuccess(String json) {
		// A search reply is parsed and passed to setData. Any exception during parsing or display
		// is printed, and the screen keeps its previous content.
		if (tag == 0) {
			Logger.i("locateData=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);

				// Serialises the parsed bean back to JSON only to print it to standard output.
				String strJson = new Gson().toJson(bean);
				System.out.println(strJson);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (tag == 1) {
			// After a successful protect (tag 1) or pick (tag 2), the user is taken to
			// MyCustomerActivity.
			Intent intent = new Intent(this, MyCustomerActivity.class);
			startActivity(intent);
		} else if (tag == 2) {
			Intent intent = new Intent(this, MyCustomerActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			KeyBoardCancle();
			// The text is trimmed first, so input of only spaces counts as empty: the toast
			// appears and no request is sent.
			custName = et_search.getText().toString().trim();
			if (custName.equals("")) {
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// Hides the tip once a real search starts, and resets tag so the reply is routed
				// to setData.
				ll_tip.setVisibility(View.GONE);
				tag = 0;
				requestNet();
			}
			break;
		default:
			break;
		}
	}

	private void requestNet() {
		// Sends only custName; onSuccess handles the reply under tag 0.
		String url = host + getString(R.string.url_location);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custName", custName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	public void KeyBoardCancle() {
		// peekDecorView returns null when the window has no decor view yet, and then there is no
		// token to hide the keyboard from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
