/*
 * Lets the user enter a mobile number, a landline and an email for the contact passed in by the
 * caller, then saves them with two chained requests. Tapping the finish text validates the entries
 * and posts them with the contact's linkManId. On success it posts a second request for the
 * contact's updated data. requestFlag is the shared state that tells onSuccess which of the two
 * replies has arrived, so each request method sets it before posting. The second reply is parsed
 * into a Leader and handed back to the caller as the "result" extra with result code 531, and then
 * the screen closes.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.view.AutoView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增联系方式
 */
public class EditorContactActivity extends BaseHomeActivity implements OnClickListener {
	
	private static final String PHONE_PATTERN ="^1[0-9]{10}$"; //手机号正则
	private static final String TEL_PATTERN = "^0(10|2[0-5789]|\\d{3})\\d{7,8}$";//座机正则
	private static final String MAIL_PATTERN = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; // 邮箱正则
	private static final String ADD_PARAM = "add_param"; //请求新增联系方式
	private static final String REQUEST_INFORMATION = "request_information"; //请求联系人信息
	private String requestFlag = ADD_PARAM;
	/**
	 * Each holds the last comma-separated entry of its view from the latest finish click, and
	 * keeps that value between clicks.
	 */
	private String  phoneNumber,telNumber,mailAddress;
	private AutoView mobView;
	private AutoView telView;
	private AutoView mailView;
	/**
	 * Contact passed in by the caller; both requests take linkManId from it.
	 */
	private LeaderRec bean;

	@Override
	protected int getContentView() {
		// The launching intent must carry extras with a serializable LeaderRec under "bean"; it is
		// read here, before any request can run.
		bean = (LeaderRec) getIntent().getExtras().getSerializable("bean");
		return R.layout.editor_contact;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		mobView = (AutoView) findViewById(R.id.id_autoview_mob);
		telView = (AutoView) findViewById(R.id.id_autoview_tel);
		mailView = (AutoView) findViewById(R.id.id_autoview_mail);
		mobView.setTitle("电话:");
		telView.setTitle("座机:");
		mailView.setTitle("邮箱:");
		
	}

	/**
	 * 创建顶部布局
	 */
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		View iv_search = findViewById(R.id.iv_search);
		iv_search.setVisibility(View.GONE);
		tv_title.setText("新增联系方式");
		TextView finish = (TextView) findViewById(R.id.tv_finish);
		finish.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// getParams may hold several entries joined by commas, and each loop below keeps
				// only the last one, so "13800000000,13900000000" is validated as 13900000000. An
				// empty view splits into one empty entry, which the isValid methods reject. Text
				// made only of commas splits into no entries, so the loop does not run and the
				// field keeps its value from an earlier click.
				String[] phoneArray = EditorContactActivity.this.mobView.getParams().split(",");
				String[] telArray =   EditorContactActivity.this.telView.getParams().split(",");
				String[] mailArray =  EditorContactActivity.this.mailView.getParams().split(",");
				for( int i = 0 ; i < phoneArray.length ; i++ ){
					phoneNumber = phoneArray[i];
				}
				for( int i = 0 ; i < telArray.length ; i++ ){
					telNumber = telArray[i];
				}
				for( int i = 0 ; i < mailArray.length ; i++ ){
					mailAddress = mailArray[i];
				}
				//座机  电话 邮箱 合法
				if(isValidPhone(phoneNumber)&&isValidTel(telNumber)&&isValidMail(mailAddress)){
					requestNet();
				}else if(isValidPhone(phoneNumber)&&isValidTel(telNumber)&&"".equals(EditorContactActivity.this.mailView.getParams())) { //电话  座机 合法 邮箱为空
					requestNet();
				}else if(isValidPhone(phoneNumber)&&"".equals(EditorContactActivity.this.telView.getParams())&&isValidMail(mailAddress)){ //电话 邮箱 合法 座机为空
					requestNet();
				}else if("".equals(EditorContactActivity.this.mobView.getParams())&&isValidTel(telNumber)&&isValidMail(mailAddress)){ //座机 邮箱 合法 电话为空
					requestNet();
				}else if("".equals(EditorContactActivity.this.mailView.getParams())&&"".equals(EditorContactActivity.this.telView.getParams())&&isValidPhone(phoneNumber)){ //邮箱 座机为空 电话合法
					requestNet();
				}else if("".equals(EditorContactActivity.this.mailView.getParams())&&isValidTel(telNumber)&&"".equals(EditorContactActivity.this.mobView.getParams())){//邮箱 电话为空  座机合法
					requestNet();
				}else if("".equals(EditorContactActivity.this.mobView.getParams())&&"".equals(EditorContactActivity.this.telView.getParams())&&isValidMail(mailAddress)){//电话 座机为空  邮箱合法
					requestNet();
				}else{
					// Reached when a filled view's last entry is invalid or all three views are
					// empty. The seven branches above accept every other combination, checking
					// emptiness on the whole view text and validity on the last entry. Example:
					// mobile "13812345678" with landline and mail empty fails the first four
					// branches and is accepted by the fifth.
					Toast.makeText(EditorContactActivity.this, "输入有误 ", Toast.LENGTH_SHORT).show();
				}
			}

			// Sends the whole text of each view, not just the validated last entries, along with
			// the contact's linkManId. A JSONException is only printed, so the post still goes out
			// with whatever keys were set.
			private void requestNet() {
				requestFlag = ADD_PARAM;
				String url  = host + getString(R.string.url_new_contact);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("mobilephone", EditorContactActivity.this.mobView.getParams());
					jsonObject.put("telephone", telView.getParams());
					jsonObject.put("email", mailView.getParams());
					jsonObject.put("linkManId", bean.getLinkManId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				post(url, jsonObject, false);
			}
		});
	}

	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
	   // Reply to the add request: confirm, then fetch the contact's updated data; requestNewData
	   // switches the flag so the next reply takes the other branch.
	   if(requestFlag.equals(ADD_PARAM)) {
		   Toast.makeText(EditorContactActivity.this, "添加成功 ", Toast.LENGTH_SHORT).show();
		   requestNewData();
	   }else if(requestFlag.equals(REQUEST_INFORMATION)){
		      Leader leader = null; 
		 try {
			 leader = new Gson().fromJson(json, Leader.class);
		 } catch (Exception e) {
			e.printStackTrace();
		 }
		 // If Gson threw, leader is still null here, and the caller still gets result code 531
		 // with a null "result" extra.
		 Intent result = new Intent();
		 result.putExtra("result", leader);
	     setResult(531,result);
	     finish();
	 }
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 获取三个view的内容
	 * @param v
	 */
	public void onGetParamsClick(View v){
		// Shows the three raw view texts joined by "--", e.g. "13812345678--01012345678--" when
		// mail is empty.
		String mobparams = mobView.getParams();
		String telparams = telView.getParams();
		String mailparams = mailView.getParams();
		Toast.makeText(this, mobparams+"--"+telparams+"--"+mailparams, Toast.LENGTH_SHORT).show();
	}
	
	// 验证手机号
		private boolean isValidPhone(String phone) {
			boolean flag;
			// Null or empty is rejected; otherwise the whole string must be a 1 followed by ten
			// digits, e.g. 13812345678.
			if (TextUtils.isEmpty(phone)) {
				flag = false;
			} else {
				Pattern pattern = Pattern.compile(PHONE_PATTERN);
				Matcher matcher = pattern.matcher(phone);
				flag = matcher.matches();
			}
			return flag;
		}
		
		// 验证座机号
		private boolean isValidTel(String tel) {
			boolean flag;
			// Null or empty is rejected. Otherwise the whole string needs a leading 0, then an
			// area part of 10, of 2 plus one of 0-5, 7, 8, 9, or of any three digits, then seven
			// or eight digits; 01012345678 matches as 0, 10, 12345678.
			if (TextUtils.isEmpty(tel)) {
				flag = false;
			} else {
				Pattern pattern = Pattern.compile(TEL_PATTERN);
				Matcher matcher = pattern.matcher(tel);

				flag = matcher.matches();
			}
			return flag;
		}
		
		// 验证邮箱地址合法性
		private boolean isValidMail(String mail) {
			boolean flag;
			// matches() tests the whole string, so any text around an address makes it fail.
			if (TextUtils.isEmpty(mail)) {
				flag = false;
			} else {
				Pattern pattern = Pattern.compile(MAIL_PATTERN);
				Matcher matcher = pattern.matcher(mail);

				flag = matcher.matches();
			}
			return flag;
		}
		
		/**
		 * 新增成功后加载数据
		 */
		private void requestNewData() {
			// Set before posting so that onSuccess treats the reply as the contact data and closes
			// the screen.
			requestFlag = REQUEST_INFORMATION;
			String url  = host + getString(R.string.url_new_addcontactdata);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("linkManId", bean.getLinkManId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			post(url, jsonObject, false);
			
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
		    requestFlag = "request_information";
		}

}
