/*
 * Handles the login screen: it restores a saved user name and password, can log in automatically
 * at start, and otherwise logs in when the button is pressed. Each login posts the credentials as
 * JSON. On success it stores the token and profile in preferences and globals, registers the push
 * alias and tags through JPush, and opens a home screen chosen by the returned role code. The
 * `alias` field is shared: the login response writes it, and `mHandler` reads it when it sends the
 * tag message. Separately, the base-class request/onSuccess pair checks the app version and shows
 * an update dialog when the server's version differs.
 */
package ce.salesmanage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.director.DirectorActivity;
import ce.salesmanage.activity.directorarea.DirectorAreaHomepageActivity;
import ce.salesmanage.activity.manager.MgHomepageActivity;
import ce.salesmanage.activity.staff.HomePageActivity;
import ce.salesmanage.application.ServiceApplication;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.bean.ResultBean;
import ce.salesmanage.net.Global;
import ce.salesmanage.utils.FileUtils;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.utils.SharedPreferencesHelper;
import ce.salesmanage.utils.StorageUtil;
import ce.salesmanage.utils.StringUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */

public class LoginActivity extends BaseHomeActivity {
	/**
	 * checkBox_save controls whether the password is stored; checkBox_auto makes the next start
	 * log in without a click.
	 */
	private CheckBox checkBox_save, checkBox_auto;
	private TextView login_name, login_password;
	private Button login;
	/**
	 * Both are re-read from the text views just before each request, so they never hold stale
	 * input at send time.
	 */
	private String name, password;
	/**
	 * This preferences file holds only the user name and the encoded password; the two checkbox
	 * flags go through SharedPreferencesHelper instead.
	 */
	private static final String PREFS_NAME = "MyUserInfo";
	private Handler handler = new Handler();
	/**
	 * Written in the login success callback before MSG_SET_TAGS is sent, and read again on every
	 * timeout retry.
	 */
	private String alias;
	private static final int MSG_SET_TAGS = 1002;

	@Override
	protected int getContentView() {
		// Runs before the layout is inflated, so the storage permission request and the
		// registration with the application both happen on every creation of this screen.
		StorageUtil.verifyStoragePermissions(this);
		ServiceApplication.getInstance().addActivity(this);
		return R.layout.activity_login;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View v) {
		checkBox_save = (CheckBox) findViewById(R.id.savePassword);
		checkBox_auto = (CheckBox) findViewById(R.id.autoLogin);
		login_name = (TextView) findViewById(R.id.login_name);
		login_password = (TextView) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.login);
		ImageView clear_username = (ImageView) findViewById(R.id.clear_username);
		ImageView clear_password = (ImageView) findViewById(R.id.clear_password);
		clearMethod(clear_username, login_name);
		clearMethod(clear_password, login_password);
		LinearLayout ll_blank_login = (LinearLayout) findViewById(R.id.ll_blank_login);
		// Spacer heights are fractions of the window height; for a 1920 px window this gives (int)
		// 172.8 = 172 px here and (int) 518.4 = 518 px for ll_blank below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.09));
		ll_blank_login.setLayoutParams(params);
		LinearLayout ll_blank = (LinearLayout) findViewById(R.id.ll_blank);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.27));
		ll_blank.setLayoutParams(layoutParams);
		final LinearLayout ll_login = (LinearLayout) findViewById(R.id.ll_login);
		final LinearLayout ll_welcome = (LinearLayout) findViewById(R.id.welcome);
		// Shows the welcome panel for one second and then swaps in the form; auto-login below does
		// not wait for this swap.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ll_welcome.setVisibility(View.GONE);
				ll_login.setVisibility(View.VISIBLE);
			}
		}, 1000);
		name = login_name.getText().toString();
		password = login_password.getText().toString();
		clickMethod(login, login_name, login_password);
		//判断记住密码多选框的状态
		if (SharedPreferencesHelper.getBooleanInfo(this, "isSavePass")) {
			//设置默认是记录密码状态
			checkBox_save.setChecked(true);
			// Restores the name and the password, which the auto-login just below depends on.
			loadUserMess(1);
			//判断自动登陆多选框状态
			if (SharedPreferencesHelper.getBooleanInfo(this, "isLogin")) {
				//设置默认是自动登录状态
				checkBox_auto.setChecked(true);
				name = login_name.getText().toString();
				password = login_password.getText().toString();
				// request only queues the HTTP call, so the account is stored before any reply
				// arrives, whatever the outcome.
				request(name, password);
				SharedPreferencesHelper.setToken(getApplicationContext(), "account",name);
			}
		} else {
			// Only the name is restored; passwords stays null and is passed to FileUtils.decode as
			// is.
			loadUserMess(0);
		}
		
		
		//监听自动登录多选框事件
		checkBox_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkBox_save.setChecked(true);
					checkBox_auto.setChecked(true);
				}
				if (checkBox_save.isChecked() && checkBox_auto.isChecked()) {
					checkBox_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							checkBox_auto.setChecked(false);
						}
					});
				}
			}
		});

		setListener();
	}

	private void setListener() {
		//点击登陆按钮，记录密码和自动登陆状态信息
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = login_name.getText().toString();
				password = login_password.getText().toString();
				if (checkBox_save.isChecked()) {
					SharedPreferencesHelper.setUserInfo(getApplicationContext(), "isSavePass", true);
				} else {
					SharedPreferencesHelper.setUserInfo(getApplicationContext(), "isSavePass", false);
				}
				if (checkBox_auto.isChecked()) {
					SharedPreferencesHelper.setUserInfo(getApplicationContext(), "isLogin", true);
				} else {
					SharedPreferencesHelper.setUserInfo(getApplicationContext(), "isLogin", false);
				}
				// The call is asynchronous; the account and the credentials below are saved right
				// away, even if the login later fails.
				request(name, password);
				SharedPreferencesHelper.setToken(getApplicationContext(), "account",name);

				// If either flag is set, the encoded password is saved along with the name; if
				// neither is set, only the name is written.
				if (SharedPreferencesHelper.getBooleanInfo(LoginActivity.this, "isSavePass")
						|| SharedPreferencesHelper.getBooleanInfo(LoginActivity.this, "isLogin")) {
					saveUserMes(1);
				} else if (!SharedPreferencesHelper.getBooleanInfo(LoginActivity.this, "isSavePass")) {
					saveUserMes(0);
				}
			}
		});
	}
	
	/**
	 * A value of 1 restores the stored password too; any other value restores only the name.
	 */
	private void loadUserMess(int value) {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String username = sp.getString("name", "");
		String passwords = null;
		if (value == 1) {
			passwords = sp.getString("password", "");
		}
		//填入保存的用户名和密码
		login_name.setText(username);
		login_password.setText(FileUtils.decode(passwords));
	}

	protected void saveUserMes(int states) {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", login_name.getText().toString());
		// With states other than 1 the password key is not touched, so an earlier stored entry
		// stays as it was.
		if (states == 1) {
			editor.putString("password", FileUtils.encode(login_password.getText().toString()));
		}
		editor.commit();
	}

	/**
	 * 登录接口请求数据
	 */
	public void request(final String name, final String password) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("loginName", name);
			jsonObject.put("password", password);
			jsonObject.put("androidDeviceToken", "");
			jsonObject.put("phoneType", "0");
			jsonObject.put("version", getVersion());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("requestParams", jsonObject.toString());

		final String url = "https://" + getString(R.string.defalt_domain) + getString(R.string.url_login);
		// Both callbacks call upDateLoadingState(false), so the loading view is cleared whether
		// the request succeeds or fails.
		updateLoadingView(true);
		HttpUtils http = HttpUtils.getSin();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException erro, String msg) {
				Logger.i("login_fail", msg);
				upDateLoadingState(false);
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				upDateLoadingState(false);
				Logger.i("login_result", responseInfo.result);
				try {
					ResultBean bean = GsonUtils.getBean(responseInfo.result, ResultBean.class);
					// Success is decided by exact equality with this message text; any other
					// message is shown as a toast. An exception anywhere below, such as a null
					// bean or message, is caught and ignored, so no screen opens.
					if (bean.getMsg().equals("登录成功")) {
						//设置标签和别名
						alias = bean.getAlias();
						Set<String> tagSet = bean.getTag();
						//调用JPush API设置Tag
						mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
						
						SharedPreferencesHelper.setToken(getApplicationContext(), "token", bean.getToken());
						Global.TOKEN_VALUE = bean.getToken();
						Global.phone = bean.getPhone();
						// parseInt runs before the routing, so a non-numeric result throws, ends
						// the routing and opens no screen. The codes map 0 to HomePageActivity, 1
						// to MgHomepageActivity, 2 to DirectorActivity and 3 to
						// DirectorAreaHomepageActivity; any other value opens nothing.
						Global.roleFlag = Integer.parseInt(bean.getResult());
						SharedPreferencesHelper.setToken(getApplicationContext(), "username", bean.getUserName());
						SharedPreferencesHelper.setToken(getApplicationContext(), "jobGrade", bean.getJobGrade());
						SharedPreferencesHelper.setToken(getApplicationContext(), "sex", bean.getSex());
						SharedPreferencesHelper.setToken(getApplicationContext(), "binding", bean.getBinding());
						if (bean.getResult().equals("0")) {
							Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
							startActivity(intent);
						} else if (bean.getResult().equals("1")) {
							Intent intent = new Intent(getApplicationContext(), MgHomepageActivity.class);
							startActivity(intent);
						} else if (bean.getResult().equals("2")) {
							Intent intent = new Intent(getApplicationContext(), DirectorActivity.class);
							startActivity(intent);
						} else if (bean.getResult().equals("3")) {
							Intent intent = new Intent(getApplicationContext(), DirectorAreaHomepageActivity.class);
							startActivity(intent);
						}
					} else {
						Toast.makeText(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
			
					}
				} catch (Exception e) {
				}
			}
		});
	}

	

	@Override
	protected void request() {
		// Overrides the base request(): it posts to host plus the version path, and the reply
		// arrives in onSuccess(String) below.
		String url = new StringBuilder(String.valueOf(host)).append(getString(R.string.url_version)).toString();
		post(url, false);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("version=====", json);
		try {
			final HomePageStaff bean = GsonUtils.getBean(json, HomePageStaff.class);
			// Any string difference triggers the dialog, not just an older install; for example, a
			// server value of "v.2.0" against an installed "v.1.9".
			if (!bean.getAndroidVersion().equals(getVersion())) {
				final AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).create();
				dialog.show();
				Window window = dialog.getWindow();
				// 设置窗口里的内容，参数为布局文件的ID
				window.setContentView(R.layout.dialog_version);
				TextView cancel = (TextView) window.findViewById(R.id.cancel);
				TextView update = (TextView) window.findViewById(R.id.update);
				TextView version = (TextView) window.findViewById(R.id.version);
				// Hiding cancel leaves update as the only button in the dialog.
				cancel.setVisibility(View.GONE);
				version.setText("最新版本号为" + bean.getAndroidVersion() + ",请更新！");
				update.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, UpdateActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("url", bean.getUrl());
						startActivity(intent);
						dialog.cancel();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}

	/**
	 * 获取版本号
	 */
	public String getVersion() {
		String version = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the lookup fails, version stays null and the result is "v.null", which will not equal
		// any real server version.
		return "v." + version;
	}
	
	/**
	 * Built without a Looper argument, so it is bound to the thread that creates the activity and
	 * runs the JPush call there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_TAGS:
				//调用JPush API设置Tag  
				JPushInterface.setAliasAndTags(getApplicationContext(), alias, (Set<String>) msg.obj, mTagsCallback);
				break;
			}
		}
	};
	
	/**
	 * Code 0 means success. Code 6002 means a timeout, and the same tags are reposted after 60000
	 * ms, but only while StringUtils.isConnected reports a connection. Every other code is only
	 * printed.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				System.out.println("成功成功"+logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				if (StringUtils.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				}
				System.out.println("失败失败"+logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				System.out.println(logs);
			}
		}
	};
}
