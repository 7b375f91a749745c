/*
 * A form for adding a contact to a customer. Name, phone, email and department are typed in, while
 * sex, position and company are picked on other screens. Each picker is started for a result, and
 * onActivityResult stores the returned code or id (sexMan, id, custId) and shows the name. Sending
 * checks the fields in a fixed order, then the phone and email formats, and then posts the form to
 * the contact-save URL. On success, a tag of "0" goes back to MyContactsActivity; any other tag
 * returns RESULT_OK to the caller.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.AddIndustry;
import ce.salesmanage.activity.staff.AddNature;
import ce.salesmanage.activity.staff.MyContactsActivity;
import ce.salesmanage.activity.staff.SearchCompanyActivity;
import ce.salesmanage.base.BaseHomeActivity;

import com.lidroid.xutils.exception.HttpException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjAddContactsActivity extends BaseHomeActivity implements OnClickListener {
	private LinearLayout ll_position;
	private EditText userName;
	private EditText mobilePhone;
	private EditText email;
	private EditText department;
	private TextView company;
	private TextView sex;
	private TextView position;
	/**
	 * The company name and custId come from the starting intent. The company picker can replace
	 * both.
	 */
	private String custname;
	private String namePosition;
	private String sexMan;
	private String id;
	protected static final int REQUEST_SEX = 0;
	protected static final int REQUEST_POSITION = 1;
	protected static final int REQUEST_COMPANY = 2;
	private String custId;
	/**
	 * Never changed in this class, so requestNet always sends flag "1".
	 */
	private String flag = "1";
	/**
	 * Set by the caller; onSuccess uses it to decide where the screen goes after saving.
	 */
	private String tag;

	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		// These extras are read here so that initViews, requestNet and onSuccess can use them.
		custname = intent.getStringExtra("custName");
		custId = intent.getStringExtra("custId");
		tag = intent.getStringExtra("tag");
		return R.layout.activity_add_contacts_zj;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initViews();
	}

	private void initViews() {
		ll_position = (LinearLayout) findViewById(R.id.ll_position_zj);
		userName = (EditText) findViewById(R.id.userName_zj);
		mobilePhone = (EditText) findViewById(R.id.mobilePhone_zj);
		email = (EditText) findViewById(R.id.email_zj);
		department = (EditText) findViewById(R.id.department_zj);
		company = (TextView) findViewById(R.id.company_zj);
		sex = (TextView) findViewById(R.id.sex_zj);
		position = (TextView) findViewById(R.id.position_zj);

		// Name, email and department are capped at 50 characters. The phone field gets a phone
		// keypad instead of a length cap.
		userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});;
		email.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		department.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		mobilePhone.setInputType(InputType.TYPE_CLASS_PHONE);

		// When the caller already gave a customer name, the company row is locked: its arrow is
		// hidden and the row is disabled. An empty name leaves the row open to the picker.
		if (!custname.equals("")) {
			findViewById(R.id.iv_open_zj).setVisibility(View.GONE);
			findViewById(R.id.ll_company_zj).setEnabled(false);
		}
		company.setText(custname);
		
		findViewById(R.id.ll_sex_zj).setOnClickListener(this);
		findViewById(R.id.ll_company_zj).setOnClickListener(this);
		findViewById(R.id.ll_position_zj).setOnClickListener(this);
		
		ll_position.setVisibility(View.VISIBLE);
	}

	private void initTopTitle() {
		findViewById(R.id.tv_cancel_zj).setOnClickListener(this);
		findViewById(R.id.tv_send_zj).setOnClickListener(this);
	}

	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
		if (tag.equals("0")) {
			Intent intent = new Intent();
			intent.setClass(ZjAddContactsActivity.this, MyContactsActivity.class);
			// CLEAR_TOP brings back an existing MyContactsActivity and closes the activities above
			// it in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_zj:
			// Only the first empty field is reported, checked in the order name, phone, email,
			// sex, company, position. Department may be left blank.
			if (userName.getText().toString().equals("") || mobilePhone.getText().toString().equals("")
					|| email.getText().toString().equals("") || sex.getText().toString().equals("")
					|| company.getText().toString().equals("") || position.getText().toString().equals("")) {
				if (userName.getText().toString().equals("")) {
					Toast.makeText(this, "请输入姓名！", Toast.LENGTH_SHORT).show();
				} else {
					if (mobilePhone.getText().toString().equals("")) {
						Toast.makeText(this, "请输入电话！", Toast.LENGTH_SHORT).show();
					} else {
						if (email.getText().toString().equals("")) {
							Toast.makeText(this, "请输入邮箱！", Toast.LENGTH_SHORT).show();
						} else {
							if (sex.getText().toString().equals("")) {
								Toast.makeText(this, "请选择性别！", Toast.LENGTH_SHORT).show();
							} else {
								if (company.getText().toString().equals("")) {
									Toast.makeText(this, "请输入公司！", Toast.LENGTH_SHORT).show();
								} else {
									if (position.getText().toString().equals("")) {
										Toast.makeText(this, "请选择职位！", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				}
			} else {
				// The format checks run only once every required field is filled, and the post is
				// sent only if both checks pass.
				if (!isMobileNO(mobilePhone.getText().toString())) {
					Toast.makeText(this, "请填写11位有效的手机号码！", Toast.LENGTH_SHORT).show();
				} else {
					if (!emailValidation(email.getText().toString())) {
						Toast.makeText(this, "请输入正确的邮箱格式！", Toast.LENGTH_SHORT).show();
					} else {
						requestNet();
					}

				}
			}
			break;
		case R.id.tv_cancel_zj:
			finish();
			break;
		case R.id.ll_sex_zj:
			Intent intent_nature = new Intent(this, AddNature.class);
			intent_nature.putExtra("flag", "3");
			// Each picker uses its own request code so onActivityResult can tell which one
			// answered.
			startActivityForResult(intent_nature, REQUEST_SEX);

			break;
		case R.id.ll_company_zj:
			Intent intent_company = new Intent(this, SearchCompanyActivity.class);
			intent_company.putExtra("tag", "1");
			startActivityForResult(intent_company, REQUEST_COMPANY);
			break;
		case R.id.ll_position_zj:
			Intent intent = new Intent(this, AddIndustry.class);
			intent.putExtra("flag", "1");
			startActivityForResult(intent, REQUEST_POSITION);
			break;
		}

	}

	public static boolean isMobileNO(String mobiles) {
		// Needs exactly eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more. matches
		// tests the whole string, so "13800138000" passes and "12800138000" fails.
		Pattern p = Pattern.compile("[1][34578]\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public boolean emailValidation(String email) {
		// Word characters, optionally joined by -, + or ., then @, then domain parts joined by -
		// or ., and at least one dotted part at the end. "a.b@c-d.com" passes; "a@b" fails because
		// it has no dotted part.
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		return email.matches(regex);
	}

	private void requestNet() {
		String url = host + getString(R.string.url_contact_save);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
			jsonObject.put("custName", custname);
			jsonObject.put("linkManName", userName.getText().toString());
			jsonObject.put("contacts", mobilePhone.getText().toString());
			jsonObject.put("email", email.getText().toString());
			// sexMan and id are set only in onActivityResult, in the same step that fills the sex
			// and position labels. The empty-field check above requires both labels before this
			// method runs.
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
		// nothing was picked (e.g. the user went back)
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_SEX:
			String name = data.getStringExtra("name");
			// "男" maps to code "1"; any other name maps to "2".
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
			// The picked company replaces both the name and the custId that requestNet sends.
			custname = data.getStringExtra("name");
			custId = data.getStringExtra("custId");
			company.setText(custname);
			break;
		}
	}

}
