/*
 * Collects a new customer's details, as a company or as an individual, and posts them to the
 * server as JSON. The name or ID number is checked with the server first, and a passing check
 * reveals the rest of the form. Industry, nature and stage are picked in separate activities
 * started for a result, and the address is picked with three linked wheels. Each post records its
 * purpose in flagFinish just before sending, because the one shared onSuccess/onFailure pair uses
 * that value to decide how to handle the reply. The from extra selects plain creation ("0") or
 * conversion of an intent customer ("1"), which submits differently and hides the stage rows.
 */
package ce.salesmanage.activity.staff;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增客户的第一步
 * 
 * 
 */
public class AddCustomerActivity extends BaseHomeActivity implements OnClickListener,OnWheelChangedListener {
	protected EditText tv_cus_name,tv_personal_name,tv_number,tv_detail_adress,tv_detail_adress_per;
	protected TextView tv_finish,tv_industry,tv_nature,tv_stages;
	protected RadioButton radio_company,radio_personal;
	protected LinearLayout ll_company,ll_personal,ll_company_hide,ll_personal_hide,ll_area_choose,ll_area;
	/**
	 * flag selects the company (0) or personal (1) branch of setData for a check reply; tag
	 * selects which address label (0 company, 1 personal) the wheel result is written to.
	 */
	protected int flag = 0,tag =0;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; each
	 * one maps a result to one label.
	 */
	protected static final int REQUEST_INDUSTRY = 0;
	protected static final int REQUEST_NATURE = 1;
	protected static final int REQUEST_STAGE = 2;
	protected static final int REQUEST_PER_STAGE = 3;
	protected TextView tv_per_stage;
	protected TextView tv_check;
	protected ImageView iv_ok;
	protected String custName;
	protected TextView tv_check_per;
	protected ImageView iv_ok_per;
	protected String idCard;
	protected WheelView mViewProvince,mViewCity,mViewDistrict;
	protected String[] areas;
	protected TextView tv_address;
	protected TextView tv_address_per;
	protected String namePerStage;
	protected String industryId;
	protected String companyName;
	protected String from;
	/**
	 * Purpose of the pending post: "0" name/ID check, "1" new-customer submit, "2" intent-customer
	 * submit; onSuccess and onFailure branch on it.
	 */
	protected String flagFinish = "0";
	protected String intentCustId = "";
	protected Intent intentFrom;
	protected String mail;
	protected String linkManName;
	protected String mobile;
	protected String linkManSex;
	protected String[] cities;
	
	/**
	 * Reads the launching extras into fields before returning the layout; companyName prefills the
	 * name box in initView, and from steers both submit and the check result.
	 */
	@Override
	protected int getContentView() {
		intentFrom = getIntent();
		from = intentFrom.getStringExtra("from");
		companyName = intentFrom.getStringExtra("companyName");
		intentCustId = intentFrom.getStringExtra("IntentCustId");
		return R.layout.activity_add_customer;
	}
	/**
	 * Each time the activity comes back to the front, for example after a picker or
	 * SimilarCustomerActivity closes, the inherited dialogCancel is called.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		ll_company = (LinearLayout) findViewById(R.id.ll_company);
		ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
		ll_company_hide = (LinearLayout) findViewById(R.id.ll_company_hide);
		ll_personal_hide = (LinearLayout) findViewById(R.id.ll_personal_hide);
		ll_area_choose = (LinearLayout) findViewById(R.id.ll_area_choose);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		radio_company = (RadioButton) findViewById(R.id.radio_company);
		radio_personal = (RadioButton) findViewById(R.id.radio_personal);
		tv_cus_name = (EditText) findViewById(R.id.tv_cus_name);
		tv_personal_name = (EditText) findViewById(R.id.tv_personal_name);
		tv_number = (EditText) findViewById(R.id.tv_number);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_per = (TextView) findViewById(R.id.tv_address_per);
		tv_detail_adress = (EditText) findViewById(R.id.tv_detail_adress);
		tv_detail_adress_per = (EditText) findViewById(R.id.tv_detail_adress_per);
		tv_cus_name.setText(companyName);
		// Caps each free-text field at 50 characters; tv_number has no filter, so the ID check
		// below only enforces a minimum length.
		tv_cus_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		tv_personal_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		tv_detail_adress.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		tv_detail_adress_per.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		tv_industry = (TextView) findViewById(R.id.tv_industry);
		tv_nature = (TextView) findViewById(R.id.tv_nature);
		tv_stages = (TextView) findViewById(R.id.tv_stages);
		tv_per_stage = (TextView) findViewById(R.id.tv_per_stage);
		tv_finish.setOnClickListener(this);
		radio_company.setOnClickListener(this);
		radio_personal.setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.rl_industry).setOnClickListener(this);
		findViewById(R.id.rl_nature).setOnClickListener(this);
		findViewById(R.id.rl_stages).setOnClickListener(this);
		findViewById(R.id.rl_per_stage).setOnClickListener(this);
		findViewById(R.id.tv_check).setOnClickListener(this);
		findViewById(R.id.tv_check_per).setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rl_address_per).setOnClickListener(this);
		findViewById(R.id.tv_close).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		tv_check = (TextView) findViewById(R.id.tv_check);
		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		tv_check_per = (TextView) findViewById(R.id.tv_check_per);
		iv_ok_per = (ImageView) findViewById(R.id.iv_ok_per);
		// Touching the name box brings back the check button and hides the tick, so an edited name
		// shows as unchecked; returning false lets the EditText still take focus and place the
		// cursor.
		tv_cus_name.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tv_check.setVisibility(View.VISIBLE);
				iv_ok.setVisibility(View.GONE);
				return false;
			}
		});
		// Same reset for the ID number box on the personal panel.
		tv_number.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tv_check_per.setVisibility(View.VISIBLE);
				iv_ok_per.setVisibility(View.GONE);
				return false;
			}
		});
	}

	@Override
	protected void request() {

	}

	/**
	 * One handler for every post; flagFinish, set just before the request, tells a check reply
	 * from a submit reply.
	 */
	@Override
	protected void onSuccess(String json) {
		if (flagFinish.equals("0")) {
			Logger.i("checkCompany=====", json);
			try {
				// A parse failure, or any exception thrown inside setData, is printed and dropped,
				// so the form stays as it was.
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (flagFinish.equals("1")) {
			Intent intent = new Intent();
			intent.setClass(AddCustomerActivity.this, MyCustomerActivity.class);
			// CLEAR_TOP removes any activities above an existing MyCustomerActivity, so the user
			// lands back on the list rather than on a new copy of it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
			finish();
		}else if (flagFinish.equals("2")) {
			// The custom layout is installed on the dialog's window after show(), replacing the
			// default AlertDialog content; both buttons open a list and cancel the dialog, and
			// this activity is not finished here.
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_intent_finish);
			TextView tv_intent = (TextView) window.findViewById(R.id.tv_intent);
			TextView tv_customer = (TextView) window.findViewById(R.id.tv_customer);
			tv_intent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AddCustomerActivity.this, IntentCustomerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    startActivity(intent);
					dialog.cancel();
				}
			});
			tv_customer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AddCustomerActivity.this, MyCustomerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    startActivity(intent);
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * Applies a check reply to the panel chosen by flag: forward "2" means the check passed, "1"
	 * means similar customers exist, and any other value shows the server message.
	 */
	protected void setData(Leader bean) {
		Logger.i("forward=====", bean.getForward());
		if (flag == 0) {
			if (bean.getForward().equals("2")) {
				tv_check.setVisibility(View.GONE);
				iv_ok.setVisibility(View.VISIBLE);
				// A passed check reveals the hidden part of the form; in conversion mode (from
				// "1") the stage row and its divider are hidden too, matching intentFinishAction,
				// which does not require a stage.
				ll_company_hide.setVisibility(View.VISIBLE);
				if (from.equals("1")) {
					findViewById(R.id.rl_stages).setVisibility(View.GONE);
					findViewById(R.id.line_company).setVisibility(View.GONE);
				}
			} else if (bean.getForward().equals("1")) {
				// Hands the checked name, flag "0", the intent customer id and from to the
				// similar-customer screen; this activity stays on the back stack.
				Intent intent = new Intent(this, SimilarCustomerActivity.class);
				intent.putExtra("cusName", custName);
				intent.putExtra("flag", "0");
				intent.putExtra("intentCustId", intentCustId);
				intent.putExtra("from", from);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
			}
		} else if (flag == 1) {
			if (bean.getForward().equals("2")) {
				tv_check_per.setVisibility(View.GONE);
				iv_ok_per.setVisibility(View.VISIBLE);
				ll_personal_hide.setVisibility(View.VISIBLE);
				if (from.equals("1")) {
					findViewById(R.id.rl_per_stage).setVisibility(View.GONE);
					findViewById(R.id.line_personal).setVisibility(View.GONE);
				}
			} else if (bean.getForward().equals("1")) {
				// Personal variant: passes the ID number with flag "1" instead of a name.
				Intent intent = new Intent(this, SimilarCustomerActivity.class);
				intent.putExtra("idCard", idCard);
				intent.putExtra("flag", "1");
				intent.putExtra("from", from);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Only submit failures are shown; a failed name or ID check (flagFinish "0") gives no message.
	 */
	@Override
	protected void onFailure(HttpException error, String msg) {
		if (flagFinish.equals("1")) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}else if (flagFinish.equals("2")) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finish:
			// from "0" submits a new customer; from "1" first rereads the contact extras so the
			// conversion request can carry them; any other value makes the button do nothing.
			if (from.equals("0")) {
				finishAction();
			}else if (from.equals("1")) {
				intentCustId = intentFrom.getStringExtra("IntentCustId");
				mail = intentFrom.getStringExtra("mail");
				linkManName = intentFrom.getStringExtra("linkManName");
				mobile = intentFrom.getStringExtra("mobile");
				linkManSex = intentFrom.getStringExtra("linkManSex");
				intentFinishAction();
			}
			break;
		case R.id.radio_company:
			// The radio buttons toggle which panel is visible, and both submit paths read that
			// visibility to decide which fields to validate.
			ll_personal.setVisibility(View.GONE);
			ll_company.setVisibility(View.VISIBLE);
			break;
		case R.id.radio_personal:
			ll_company.setVisibility(View.GONE);
			ll_personal.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_check:
			custName = tv_cus_name.getText().toString();
			if (custName.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入客户名称", Toast.LENGTH_SHORT).show();
			} else {
				// flag and flagFinish are set before requestNet because the reply is routed by
				// their values at the time it arrives.
				KeyBoardCancle();
				flag = 0;
				flagFinish = "0";
				requestNet(custName);
			}
			break;
		case R.id.rl_nature:
			Intent intent_nature = new Intent(this, AddNature.class);
			intent_nature.putExtra("flag", "1");
			startActivityForResult(intent_nature, REQUEST_NATURE);
			break;
		case R.id.rl_address:
			// Opens the wheel panel and rebinds views, listeners and data each time, so the wheels
			// restart at the first province; tag = 0 sends the result to the company address.
			ll_area_choose.setVisibility(View.VISIBLE);
			setUpViews();
			setUpListener();
			setUpData();
			tag = 0;
			break;
		case R.id.rl_industry:
			Intent intent = new Intent(this, AddIndustry.class);
			intent.putExtra("flag", "0");
			startActivityForResult(intent, REQUEST_INDUSTRY);
			break;
		case R.id.rl_stages:
			Intent intent_stages = new Intent(this, AddNature.class);
			intent_stages.putExtra("flag", "2");
			startActivityForResult(intent_stages, REQUEST_STAGE);
			break;
		case R.id.tv_check_per:
			idCard = tv_number.getText().toString();
			if (idCard.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();
			} else if (idCard.length() < 18) {
				Toast.makeText(getApplicationContext(), "请输入有效身份证号", Toast.LENGTH_SHORT).show();
			} else {
				KeyBoardCancle();
				flag = 1;
				flagFinish = "0";
				requestNetNum(idCard);
			}
			break;
		case R.id.rl_address_per:
			ll_area_choose.setVisibility(View.VISIBLE);
			setUpViews();
			setUpListener();
			setUpData();
			tag = 1;
			break;
			case R.id.rl_per_stage:
				Intent intent_per = new Intent(this, AddNature.class);
				intent_per.putExtra("flag", "2");
				startActivityForResult(intent_per, REQUEST_PER_STAGE);
				break;
		case R.id.tv_close:
			ll_area_choose.setVisibility(View.GONE);
			break;
		// Confirms the wheel choice by joining the three names, e.g. province "A", city "B" and
		// district "C" give "ABC"; the matching codes stay in the inherited fields for the submit
		// requests.
		case R.id.finish:
			ll_area_choose.setVisibility(View.GONE);
			if (tag == 0) {
				tv_address.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
			}else {
				tv_address_per.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Conversion submit: validates only the visible panel and does nothing if both panels share
	 * the same visibility. The company side needs name, nature, address, detail and industry, with
	 * no stage; the first empty field, in that order, gets a toast.
	 */
	protected void intentFinishAction() {
		if (ll_company.getVisibility()==View.VISIBLE&&ll_personal.getVisibility()==View.GONE) {
			if (!tv_cus_name.getText().toString().equals("")&&
					!tv_nature.getText().toString().equals("")&&
					!tv_address.getText().toString().equals("")&&
					!tv_detail_adress.getText().toString().equals("")&&
					!tv_industry.getText().toString().equals("")) {
				// flagFinish "2" makes a success reply show the choice dialog instead of closing
				// the screen.
				flagFinish = "2";
				requestIntentCompany();
			}else if (tv_cus_name.getText().toString().equals("")) {
				Toast.makeText(this, "请填写客户名称！", Toast.LENGTH_SHORT).show();
			}else if (tv_nature.getText().toString().equals("")) {
				Toast.makeText(this, "请选择公司性质！", Toast.LENGTH_SHORT).show();
			}else if (tv_address.getText().toString().equals("")) {
				Toast.makeText(this, "请选择公司地址！", Toast.LENGTH_SHORT).show();
			}else if (tv_detail_adress.getText().toString().equals("")) {
				Toast.makeText(this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
			}else if (tv_industry.getText().toString().equals("")) {
				Toast.makeText(this, "请选择所属行业！", Toast.LENGTH_SHORT).show();
			}
		}else if (ll_company.getVisibility()==View.GONE&&ll_personal.getVisibility()==View.VISIBLE) {
			if (!tv_personal_name.getText().toString().equals("")&&
					!tv_number.getText().toString().equals("")&&
					!tv_address_per.getText().toString().equals("")&&
					!tv_detail_adress_per.getText().toString().equals("")) {
				flagFinish = "2";
				requestIntentPersonal();
			}else if (tv_personal_name.getText().toString().equals("")) {
				Toast.makeText(this, "请填写客户名称！", Toast.LENGTH_SHORT).show();
			}else if (tv_number.getText().toString().equals("")) {
				Toast.makeText(this, "请填写身份证号！", Toast.LENGTH_SHORT).show();
			}else if (tv_address_per.getText().toString().equals("")) {
				Toast.makeText(this, "请选择客户地址！", Toast.LENGTH_SHORT).show();
			}else if (tv_detail_adress_per.getText().toString().equals("")) {
				Toast.makeText(this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * New-customer submit: same checks as intentFinishAction plus the stage label on each panel;
	 * success sets flagFinish "1" so the reply returns to MyCustomerActivity.
	 */
	protected void finishAction() {
		if (ll_company.getVisibility()==View.VISIBLE&&ll_personal.getVisibility()==View.GONE) {
			if (!tv_cus_name.getText().toString().equals("")&&
					!tv_nature.getText().toString().equals("")&&
					!tv_address.getText().toString().equals("")&&
					!tv_detail_adress.getText().toString().equals("")&&
					!tv_industry.getText().toString().equals("")&&
					!tv_stages.getText().toString().equals("")) {
				flagFinish = "1";
				requestCompanyFinish();
			}else if (tv_cus_name.getText().toString().equals("")) {
				Toast.makeText(this, "请填写客户名称！", Toast.LENGTH_SHORT).show();
			}else if (tv_nature.getText().toString().equals("")) {
				Toast.makeText(this, "请选择公司性质！", Toast.LENGTH_SHORT).show();
			}else if (tv_address.getText().toString().equals("")) {
				Toast.makeText(this, "请选择公司地址！", Toast.LENGTH_SHORT).show();
			}else if (tv_detail_adress.getText().toString().equals("")) {
				Toast.makeText(this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
			}else if (tv_industry.getText().toString().equals("")) {
				Toast.makeText(this, "请选择所属行业！", Toast.LENGTH_SHORT).show();
			}else if (tv_stages.getText().toString().equals("")) {
				Toast.makeText(this, "请选择客户阶段！", Toast.LENGTH_SHORT).show();
			}
		}else if (ll_company.getVisibility()==View.GONE&&ll_personal.getVisibility()==View.VISIBLE) {
			if (!tv_personal_name.getText().toString().equals("")&&
					!tv_number.getText().toString().equals("")&&
					!tv_address_per.getText().toString().equals("")&&
					!tv_detail_adress_per.getText().toString().equals("")&&
					!tv_per_stage.getText().toString().equals("")) {
				flagFinish = "1";
				requestPersonalFinish();
			}else if (tv_personal_name.getText().toString().equals("")) {
				Toast.makeText(this, "请填写客户名称！", Toast.LENGTH_SHORT).show();
			}else if (tv_number.getText().toString().equals("")) {
				Toast.makeText(this, "请填写身份证号！", Toast.LENGTH_SHORT).show();
			}else if (tv_address_per.getText().toString().equals("")) {
				Toast.makeText(this, "请选择客户地址！", Toast.LENGTH_SHORT).show();
			}else if (tv_detail_adress_per.getText().toString().equals("")) {
				Toast.makeText(this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
			}else if (tv_per_stage.getText().toString().equals("")) {
				Toast.makeText(this, "请选择客户阶段！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Builds the personal conversion request: custClass "2" marks an individual, certificateType
	 * "1" goes with the ID number, and the contact values read in onClick are added. The address
	 * codes are whatever the wheels last held, since both address rows share the same code fields.
	 */
	protected void requestIntentPersonal() {
		String url = host + getString(R.string.url_add_contact);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custName", tv_personal_name.getText().toString());
			jsonObject.put("provinceCode", mCurrentProvinceCode);
			jsonObject.put("cityCode", mCurrentCityCode);
			jsonObject.put("countyCode", mCurrentZipCode);
			jsonObject.put("address", tv_detail_adress_per.getText().toString());
			jsonObject.put("certificateNo", tv_number.getText().toString());
			jsonObject.put("certificateType", "1");
			jsonObject.put("custClass", "2");
			jsonObject.put("IntentCustId", intentCustId);
			jsonObject.put("mail", mail);
			jsonObject.put("linkManName", linkManName);
			jsonObject.put("mobile", mobile);
			jsonObject.put("linkManSex", linkManSex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}
	
	/**
	 * Company conversion request: custClass "1", industry id from the industry picker, and
	 * custNature "1" only when the nature label reads exactly 国企, with any other label sending
	 * "2".
	 */
	protected void requestIntentCompany() {
		String url = host + getString(R.string.url_add_intent);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custName", tv_cus_name.getText().toString());
			jsonObject.put("provinceCode", mCurrentProvinceCode);
			jsonObject.put("cityCode", mCurrentCityCode);
			jsonObject.put("countyCode", mCurrentZipCode);
			jsonObject.put("address", tv_detail_adress.getText().toString());
			jsonObject.put("industryclassBig", industryId);
			jsonObject.put("custClass", "1");
			if (tv_nature.getText().toString().equals("国企")) {
				jsonObject.put("custNature", "1");
			}else {
				jsonObject.put("custNature", "2");
			}
			jsonObject.put("IntentCustId", intentCustId);
			jsonObject.put("mail", mail);
			jsonObject.put("linkManName", linkManName);
			jsonObject.put("mobile", mobile);
			jsonObject.put("linkManSex", linkManSex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	/**
	 * Personal new-customer request: custType is "0" only when the stage label equals 收藏夹,
	 * otherwise "1".
	 */
	protected void requestPersonalFinish() {
		String url = host + getString(R.string.url_add_contact);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custName", tv_personal_name.getText().toString());
			jsonObject.put("provinceCode", mCurrentProvinceCode);
			jsonObject.put("cityCode", mCurrentCityCode);
			jsonObject.put("countyCode", mCurrentZipCode);
			jsonObject.put("address", tv_detail_adress_per.getText().toString());
			jsonObject.put("certificateNo", tv_number.getText().toString());
			jsonObject.put("certificateType", "1");
			if (tv_per_stage.getText().toString().equals("收藏夹")) {
				jsonObject.put("custType", "0");
			}else {
				jsonObject.put("custType", "1");
			}
			jsonObject.put("custClass", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}
	
	/**
	 * Company new-customer request, combining the stage rule for custType and the nature rule for
	 * custNature used above.
	 */
	protected void requestCompanyFinish() {
		String url = host + getString(R.string.url_add_contact);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custName", tv_cus_name.getText().toString());
			jsonObject.put("provinceCode", mCurrentProvinceCode);
			jsonObject.put("cityCode", mCurrentCityCode);
			jsonObject.put("countyCode", mCurrentZipCode);
			jsonObject.put("address", tv_detail_adress.getText().toString());
			jsonObject.put("industryclassBig", industryId);
			if (tv_stages.getText().toString().equals("收藏夹")) {
				jsonObject.put("custType", "0");
			}else {
				jsonObject.put("custType", "1");
			}
			jsonObject.put("custClass", "1");
			if (tv_nature.getText().toString().equals("国企")) {
				jsonObject.put("custNature", "1");
			}else {
				jsonObject.put("custNature", "2");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	/**
	 * Fills the province wheel from the inherited province arrays, shows seven rows per wheel and
	 * then cascades to the first city and district, so all names and codes match the visible
	 * selection.
	 */
	protected void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}
	
	/**
	 * Copies the current province's name and code by the same index, so the province name and code
	 * arrays must stay aligned; a province with no cities gets one blank row, which updateAreas
	 * treats as a blank city.
	 */
	protected void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProvinceCode = mProvinceCode[pCurrent];
		cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null || cities.length == 0) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resets the city wheel to its first row so updateAreas reads index 0 of the new list.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * In the blank-city case, both names are cleared and the district wheel gets one blank row.
	 */
	protected void updateAreas() {
		if (cities[0]=="") {
			mCurrentCityName = "";
			areas = new String[] { "" };
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
			mViewDistrict.setCurrentItem(0);
			mCurrentDistrictName = "";
		}else {
			// City index n picks entry n from both the name and code arrays of the province, so
			// those arrays must be index-aligned; districts are then looked up by city name and
			// the zip code by district name.
			int pCurrent = mViewCity.getCurrentItem();
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
			mCurrentCityCode = mCitisCodeDatasMap.get(mCurrentProviceName)[pCurrent];
			areas = mDistrictDatasMap.get(mCurrentCityName);
			if (areas == null || areas.length == 0) {
				areas = new String[] { "" };
			}
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
			// Selecting row 0 means pos is 0, so the first district and its code become current.
			mViewDistrict.setCurrentItem(0);
			int pos = mViewDistrict.getCurrentItem();
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[pos];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
	}
	
	/**
	 * One listener serves all three wheels; onChanged tells them apart by identity.
	 */
	protected void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * Must run before setUpListener and setUpData, which dereference these wheel fields.
	 */
	protected void setUpViews() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_area);
	}
	/**
	 * 验证身份证号码
	 * 
	 * @param idCard
	 */
	protected void requestNetNum(String idCard) {
		// The reply reaches onSuccess, which routes it through setData with the flag set by the
		// caller.
		String url = host + getString(R.string.url_personal_check);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("certificateNo", idCard);
			jsonObject.put("certificateType", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	/**
	 * 验证客户名称
	 * 
	 * @param custName
	 */
	protected void requestNet(String custName) {
		// Sends only the name; the caller has already set flag 0 and flagFinish "0".
		String url = host + getString(R.string.url_company_check);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custName", custName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without returning an Intent leaves every label unchanged; resultCode is
		// not checked.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_INDUSTRY:
			String name = data.getStringExtra("name");
			// Only the industry keeps an id, later sent as industryclassBig; nature and stage keep
			// just their labels, which the request builders turn into codes.
			industryId = data.getStringExtra("id");
			tv_industry.setText(name);
			break;
		case REQUEST_NATURE:
			String nameNature = data.getStringExtra("name");
			tv_nature.setText(nameNature);
			break;
		case REQUEST_STAGE:
			String nameStage = data.getStringExtra("name");
			tv_stages.setText(nameStage);
			break;
		case REQUEST_PER_STAGE:
			namePerStage = data.getStringExtra("name");
			tv_per_stage.setText(namePerStage);
			break;

		default:
			break;
		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change rebuilds cities and then districts, and a city change rebuilds
		// districts, so lower wheels always belong to the upper choice.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// A district change takes the name at the new index from the current city's list and
			// looks up its code; under a blank city the district name stays empty.
			if (cities[0]=="") {
				mCurrentDistrictName = "";
			}else {
				mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
				mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
			}
		}
	}
}
