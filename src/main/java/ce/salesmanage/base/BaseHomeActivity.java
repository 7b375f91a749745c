/*
 * Base class for the app's screens. onCreate sets the host and screen size, registers the
 * schedule-reminder receiver, inflates getContentView's layout, then calls initView and request in
 * that order. Subclasses send through one of the post overloads. All of them go to send, which
 * handles the loading state. A reply with code 600 opens LoginActivity instead of the subclass's
 * onSuccess. initProvinceDatas fills the province, city and district maps from an asset only when
 * a subclass calls it.
 */
package ce.salesmanage.base;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.LoginActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.SharedPreferencesHelper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 界面的基类：设置布局、请求网络、日程提醒的弹窗、省市区数据
 */
public abstract class BaseHomeActivity extends BaseActivity {

	protected String host;
	protected int windowWidth;
	protected int windowHeight;
	/** 日程提醒用的闹钟 */
	protected AlarmManager systemService;
	private HttpUtils http;

	/** 日程提醒的弹窗，收到"dialog"广播时弹出 */
	private AlertDialog remandDialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so every open screen shows the
	 * reminder, even in the background.
	 */
	private BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showRemandDialog(intent.getStringExtra("contents"));
		}
	};

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** 所有省的编码 */
	protected String[] mProvinceCode;
	/** key - 省 value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 省 value - 市的编码 */
	protected Map<String, String[]> mCitisCodeDatasMap = new HashMap<String, String[]>();
	/** key - 市 values - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** key - 区 values - 区的编码 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	protected String mCurrentProviceName;
	protected String mCurrentProvinceCode;
	protected String mCurrentCityName;
	protected String mCurrentCityCode;
	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		host = "https://" + getString(R.string.defalt_domain);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
		systemService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		http = HttpUtils.getSin();
		IntentFilter filter = new IntentFilter("dialog");
		// From API 33 the flag can be given. RECEIVER_NOT_EXPORTED keeps other apps' "dialog"
		// broadcasts out.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(dialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(dialogReceiver, filter);
		}
		// Inflated without a parent, so the layout root's own params are dropped.
		View view = LayoutInflater.from(this).inflate(getContentView(), null);
		setContentView(view);
		initView(view);
		// Runs after initView, so replies handled in onSuccess find the views already looked up.
		request();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dialogReceiver);
	}

	private void showRemandDialog(String contents) {
		// Closes any earlier reminder first, so a second broadcast replaces it and the field never
		// loses track of an open dialog.
		dialogCancel();
		remandDialog = new AlertDialog.Builder(this).create();
		remandDialog.show();
		Window window = remandDialog.getWindow();
		// Set after show(), because AlertDialog builds its own content when first shown and would
		// cover content set earlier.
		window.setContentView(R.layout.dialog_remand);
		((TextView) window.findViewById(R.id.msg)).setText(contents);
		window.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCancel();
			}
		});
	}

	/**
	 * 关闭日程提醒的弹窗；每个打开着的界面都会弹出，回到界面时关掉它
	 */
	protected void dialogCancel() {
		if (remandDialog != null && remandDialog.isShowing()) {
			remandDialog.dismiss();
		}
	}

	/**
	 * 列表数据为空（或没有）时显示"暂无数据"的提示，返回true
	 */
	protected boolean validate(List<?> list) {
		// true means the tip is shown and the caller has nothing to bind. Both null and an empty
		// list count.
		if (list == null || list.size() == 0) {
			showTip();
			return true;
		}
		return false;
	}

	/**
	 * 隐藏软键盘
	 */
	public void KeyBoardCancle() {
		// peekDecorView gives null before the window has a decor view, and then there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 输入框有内容时显示删除图标，点击图标清空输入框
	 */
	protected void clearMethod(final ImageView clear, final TextView text) {
		// Set now because the watcher only reacts to later edits, and the field may already hold
		// text.
		clear.setVisibility(text.getText().length() > 0 ? View.VISIBLE : View.GONE);
		text.addTextChangedListener(new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides the icon again.
				text.setText("");
			}
		});
	}

	/**
	 * 两个输入框都有内容时按钮才可以点击
	 */
	protected void clickMethod(final Button button, final TextView first, final TextView second) {
		SimpleWatcher watcher = new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean able = first.getText().length() > 0 && second.getText().length() > 0;
				button.setEnabled(able);
				button.setBackgroundResource(able ? R.drawable.bg_login_button_able : R.drawable.bg_login_button_dis);
			}
		};
		first.addTextChangedListener(watcher);
		second.addTextChangedListener(watcher);
		// Runs once with null to set the start state; the watcher ignores its argument. For
		// example, first "a" and second "" leave the button disabled with the dis background.
		watcher.afterTextChanged(null);
	}

	/**
	 * Empty before and on callbacks, so the anonymous watchers above only supply afterTextChanged.
	 */
	private abstract static class SimpleWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * 从assets里的province_data.json读出省市区和它们的编码
	 */
	protected void initProvinceDatas() {
		try {
			InputStream in = getAssets().open("province_data.json");
			// The buffer is sized by available() and filled by a single read of the whole asset.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			// Expects an array of provinces {name, code, city[]}; each city has {name, code,
			// district[]} and each district has {name, zipcode}.
			JSONArray provinces = new JSONArray(new String(buffer, "UTF-8"));
			mProvinceDatas = new String[provinces.length()];
			mProvinceCode = new String[provinces.length()];
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject province = provinces.getJSONObject(i);
				mProvinceDatas[i] = province.getString("name");
				mProvinceCode[i] = province.getString("code");
				JSONArray cities = province.getJSONArray("city");
				String[] cityNames = new String[cities.length()];
				String[] cityCodes = new String[cities.length()];
				for (int j = 0; j < cities.length(); j++) {
					JSONObject city = cities.getJSONObject(j);
					cityNames[j] = city.getString("name");
					cityCodes[j] = city.getString("code");
					JSONArray districts = city.getJSONArray("district");
					String[] districtNames = new String[districts.length()];
					for (int k = 0; k < districts.length(); k++) {
						JSONObject district = districts.getJSONObject(k);
						districtNames[k] = district.getString("name");
						// These maps are keyed by name, so a district or city name that appears
						// twice keeps only the last entry read.
						mZipcodeDatasMap.put(districtNames[k], district.getString("zipcode"));
					}
					// The city's district array is stored only after all its districts are read.
					mDistrictDatasMap.put(cityNames[j], districtNames);
				}
				mCitisDatasMap.put(mProvinceDatas[i], cityNames);
				mCitisCodeDatasMap.put(mProvinceDatas[i], cityCodes);
			}
		} catch (Exception e) {
			// A missing key stops the fill at that point. Later slots in the province arrays stay
			// null, and the maps hold only what was read before it.
			e.printStackTrace();
		}
	}

	/**
	 * The token is only added when jsonObject is not null; with null the POST body is empty.
	 */
	protected void post(String url, JSONObject jsonObject, final boolean isShowLoading) {
		RequestParams params = new RequestParams();
		String token = SharedPreferencesHelper.getToken(this, "token");
		if (jsonObject != null) {
			params.addBodyParameter("requestParams", jsonObject.toString());
			params.addBodyParameter("token", token);
		}
		send(url, params, isShowLoading);
	}

	protected void post(String url, final boolean isShowLoading) {
		RequestParams params = new RequestParams();
		// Sends the token alone, with no requestParams.
		params.addBodyParameter("token", SharedPreferencesHelper.getToken(this, "token"));
		send(url, params, isShowLoading);
	}

	/** 已经放好requestParams（和文件）的参数，再带上token */
	protected void post(String url, RequestParams params, final boolean isShowLoading) {
		// Adds the token to the caller's own params object.
		params.addBodyParameter("token", SharedPreferencesHelper.getToken(this, "token"));
		send(url, params, isShowLoading);
	}

	private void send(String url, RequestParams params, final boolean isShowLoading) {
		// Every post overload ends here, as a POST whose callbacks run back on this activity.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if (isShowLoading) {
					updateLoadingView(true);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isShowLoading) {
					// Cleared before parsing, so the loading state ends even if parsing or
					// onSuccess throws.
					upDateLoadingState(false);
				}
				try {
					// The body is read as HomePageStaff only for its code, whatever the screen.
					// Any exception here, including one from the subclass's onSuccess, is caught
					// and printed.
					HomePageStaff bean = GsonUtils.getBean(responseInfo.result, HomePageStaff.class);
					if (bean.getCode() == 600) {
						Intent intent = new Intent();
						intent.setClass(BaseHomeActivity.this, LoginActivity.class);
						// CLEAR_TOP closes the screens above LoginActivity if it is already in the
						// task.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						BaseHomeActivity.this.onSuccess(responseInfo.result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The subclass hears of the failure before the loading state is cleared.
				BaseHomeActivity.this.onFailure(error, msg);
				if (isShowLoading) {
					upDateLoadingState(false);
				}
			}
		});
	}

	/**
	 * Layout resource inflated in onCreate and passed to initView.
	 */
	protected abstract int getContentView();

	protected abstract void initView(View view);

	/**
	 * Called once, at the end of onCreate.
	 */
	protected abstract void request();

	/**
	 * Gets the raw reply text of every reply whose code is not 600.
	 */
	protected abstract void onSuccess(String result);

	protected abstract void onFailure(HttpException e, String msg);
}
