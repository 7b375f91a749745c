/*
 * Collects a new contact for a customer and saves it. The caller passes custName, custId and tag,
 * pickers started for result fill in sex, position and company, and tapping the send label checks
 * the fields before requestNet posts them as JSON. onSuccess then leaves the screen in one of two
 * ways chosen by tag: "0" clears back to MyContactsActivity, and any other value returns RESULT_OK
 * to the caller. The codes sent (sexMan, id, flag) are kept in fields apart from the labels shown.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;

import com.lidroid.xutils.exception.HttpException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新联系人
 *
 */
public class AddContactsActivity extends BaseHomeActivity implements OnClickListener{

	private EditText userName,mobilePhone,telPhone,email,department;
	private TextView sex,company,position;
	/**
	 * Request codes that route each picker's reply to its case in onActivityResult.
	 */
	protected static final int REQUEST_SEX = 0;
	protected static final int REQUEST_POSITION = 1;
	protected static final int REQUEST_COMPANY = 2;
	
	/**
	 * Code sent as sex: 1 when the picker returns 男 and 2 for any other name. It stays null until
	 * a sex is picked, but send first refuses an empty sex label.
	 */
	private String sexMan;
	private String custId,namePosition;
	private String custname;
	/**
	 * Sent as flag. It starts at "1" whatever the toggle's first state is, and then follows the
	 * toggle: checked gives "1", unchecked "0".
	 */
	private String flag = "1";
	/**
	 * id is the position code returned by the position picker and is sent as position; tag chooses
	 * how onSuccess leaves the screen.
	 */
	private String id,tag;
	
	@Override
	protected int getContentView() {
		Intent intent=getIntent();
		custname=intent.getStringExtra("custName");
		custId=intent.getStringExtra("custId");
		tag=intent.getStringExtra("tag");
		return R.layout.activity_add_contacts;
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}


	@Override
	protected void initView(View view) {
		
		initTopTitle();
		initViews();
		
	}
	
	private void initViews(){
		
		userName=(EditText)findViewById(R.id.userName);
		mobilePhone=(EditText)findViewById(R.id.mobilePhone);
		telPhone=(EditText)findViewById(R.id.telPhone);
		email=(EditText)findViewById(R.id.email);
		department=(EditText)findViewById(R.id.department);
		company=(TextView)findViewById(R.id.company);
		sex=(TextView)findViewById(R.id.sex);
		position=(TextView)findViewById(R.id.position);
		ToggleButton btnToggle = (ToggleButton) findViewById(R.id.btnToggle);
		

		// Name, email and department are capped at 50 characters. The phone fields are limited
		// only by input type, and the length of a mobile number is checked by isMobileNO on send.
		userName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		email.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		department.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		
		mobilePhone.setInputType(InputType.TYPE_CLASS_PHONE);
		telPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		
		// 已指定公司时不允许再选择
		if(!custname.equals("")){
			findViewById(R.id.iv_open).setVisibility(View.GONE);
			findViewById(R.id.ll_company).setEnabled(false);
		}
		
		// With an empty custName the company row stays active, and a company picked there
		// overwrites both custname and custId.
		company.setText(custname);
		
		btnToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					flag="1";
				}else{
					flag="0";
				}
			}
		});
		
		findViewById(R.id.ll_sex).setOnClickListener(this);
		findViewById(R.id.ll_company).setOnClickListener(this);
		findViewById(R.id.ll_position).setOnClickListener(this);
		
	}

	private void initTopTitle() {

		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	@Override
	protected void request() {
		
	}

	@Override
	protected void onSuccess(String json) {
		// 保存成功后返回
		if(tag.equals("0")){
			Intent intent=new Intent();
			intent.setClass(AddContactsActivity.this,MyContactsActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing MyContactsActivity to the top by closing
			// the activities above it, this one included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			AddContactsActivity.this.finish();
		}else{
			Intent intent=new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		
		
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// A failure shows the message and keeps the form open so the user can send again.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			AddContactsActivity.this.finish();
			break;
		case R.id.tv_send:
			// Required fields are checked in a fixed order, and only the first empty one is
			// reported. Phones are checked next, and at least one of mobile or landline is needed.
			if (userName.getText().toString().equals("")
					|| email.getText().toString().equals("")
					|| sex.getText().toString().equals("")
					|| company.getText().toString().equals("")
					|| position.getText().toString().equals("")) {
				if (userName.getText().toString().equals("")) {
					Toast.makeText(this, "请输入姓名！", Toast.LENGTH_SHORT).show();
				} else if (email.getText().toString().equals("")) {
					Toast.makeText(this, "请输入邮箱！", Toast.LENGTH_SHORT).show();
				} else if (sex.getText().toString().equals("")) {
					Toast.makeText(this, "请选择性别！", Toast.LENGTH_SHORT).show();
				} else if (company.getText().toString().equals("")) {
					Toast.makeText(this, "请输入公司！", Toast.LENGTH_SHORT).show();
				} else if (position.getText().toString().equals("")) {
					Toast.makeText(this, "请选择职位！", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (mobilePhone.getText().toString().equals("") && telPhone.getText().toString().equals("")) {
					Toast.makeText(this, "请输入电话或座机！", Toast.LENGTH_SHORT).show();
				} else {
					// A mobile number, when given, must pass isMobileNO; a landline is never
					// format-checked. Email format is checked last on both branches before
					// requestNet.
					if (!mobilePhone.getText().toString().equals("")) {
						if (!isMobileNO(mobilePhone.getText().toString())) {
							Toast.makeText(this, "请填写11位有效的手机号码！", Toast.LENGTH_SHORT).show();
						} else {
							if (!emailValidation(email.getText().toString())) {
								Toast.makeText(this, "请输入正确的邮箱格式！", Toast.LENGTH_SHORT).show();
							} else {
								requestNet();
							}
						}
					} else {
						if (!emailValidation(email.getText().toString())) {
							Toast.makeText(this, "请输入正确的邮箱格式！", Toast.LENGTH_SHORT).show();
						} else {
							requestNet();
						}
					}
				}
			}

			break;
		// 选择性别
		case R.id.ll_sex:
			Intent intent_nature = new Intent(AddContactsActivity.this,AddNature.class);
			intent_nature.putExtra("flag", "3");
			startActivityForResult(intent_nature, REQUEST_SEX);
			break;
		// 选择公司
		case R.id.ll_company:
			Intent intent_company = new Intent(AddContactsActivity.this,SearchCompanyActivity.class);
			intent_company.putExtra("tag", "1");
			startActivityForResult(intent_company, REQUEST_COMPANY);
			break;
		// 选择职位
		case R.id.ll_position:
			Intent intent = new Intent(AddContactsActivity.this, AddIndustry.class);
			intent.putExtra("flag", "1");
			startActivityForResult(intent, REQUEST_POSITION);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 判断手机号的合法性(简单版)
	 */

	public static boolean isMobileNO(String mobiles) {

		// Needs exactly 11 digits: 1, then a digit from 3 to 9, then nine more. "13812345678"
		// passes, while "12812345678" and a 10-digit number fail.
		Pattern p = Pattern.compile("[1][3456789]\\d{9}");

		Matcher m = p.matcher(mobiles);

		return m.matches();
		
	}

	/**
	 * 验证邮箱的合法性
	 */
	public boolean emailValidation(String email) 
	{
		// For example, "a.b@x-y.com" matches: "a" and ".b" before @, "x" and "-y" for the domain,
		// then ".com". A string without a dot after the @ part fails.
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

		// String.matches needs the whole string to fit the pattern, not just a part of it.
		return email.matches(regex);
	}
	

	private void requestNet(){
		String url = host + getString(R.string.url_contact_save);
		JSONObject jsonObject = new JSONObject();
		try {
			// custId and custName come from the intent or from the company picker, and position
			// sends the picker's id rather than the name shown.
			jsonObject.put("custId", custId);
			jsonObject.put("custName", custname);
			jsonObject.put("linkManName", userName.getText().toString());
			jsonObject.put("contacts", mobilePhone.getText().toString());
			jsonObject.put("telephone", telPhone.getText().toString());
			jsonObject.put("email", email.getText().toString());
			jsonObject.put("sex", sexMan);
			jsonObject.put("dept", department.getText().toString());
			jsonObject.put("position", id);
			jsonObject.put("flag", flag);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 未选择就返回时没有数据
		if (data == null) {
			return;
		}
		switch (requestCode) {

		case REQUEST_SEX:
			String name = data.getStringExtra("name");
			// Any returned name other than 男, including an unexpected value, maps to code 2.
			if (name.equals("男")) {
				sexMan = "1";
			} else {
				sexMan = "2";
			}
			sex.setText(name);
			break;
		case REQUEST_POSITION:
			namePosition = data.getStringExtra("name");
			id = data.getStringExtra("id");
			position.setText(namePosition);
			break;
		case REQUEST_COMPANY:
			// Replaces the company that came with the intent, so the saved contact uses the picked
			// customer.
			custname = data.getStringExtra("name");
			custId = data.getStringExtra("custId");
			company.setText(custname);
			break;

		default:
			break;
		}
	}

}
