/*
 * Searches the user's contacts by name and opens a tapped result. The search button hides the
 * keyboard, trims the input and sends it through requestNet. onSuccess parses the reply and shows
 * the records with a ContactFragAdapter that receives handler. handler reacts only to message 1,
 * reading a LeaderRec stored under "bean" in the message's bundle. It adds customer name, customer
 * id and tag "0" to that same bundle and starts ContactDetailActivity with it. request is empty,
 * so nothing loads until the user searches.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ContactFragAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的联系人搜索：the typed name is sent to url_my_contacts_search as "linkManName"; a tapped row
 * opens ContactDetailActivity with the same extras MyContactsActivity gives it.
 */
public class MyContactsSearchActivity extends BaseHomeActivity implements View.OnClickListener {

	private EditText et_search;
	private ListView listview;
	private String linkManName;

	/**
	 * Row clicks arrive here as messages; any what other than 1 is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				LeaderRec bean = (LeaderRec) bundle.getSerializable("bean");
				// The message's own bundle is extended, so the "bean" entry travels to
				// ContactDetailActivity together with these keys.
				bundle.putString("custName", bean.getCustName());
				bundle.putString("custId", bean.getCustId());
				bundle.putString("tag", "0");
				Intent intent = new Intent(MyContactsSearchActivity.this, ContactDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_contacts_search;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		et_search.setHint("请输入联系人姓名");
		clearMethod(iv_delete, et_search);
		tv_search.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void request() {
	}

	/**
	 * Kept apart from request so the search runs only when the button is pressed with a non-empty
	 * name.
	 */
	private void requestNet() {
		String url = host + getString(R.string.url_my_contacts_search);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("linkManName", linkManName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("myContactsSearch=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			// An empty or invalid reply hides the list, so results from an earlier search don't
			// stay on screen.
			if (validate(bean.getResult())) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
				listview.setAdapter(new ContactFragAdapter(bean.getResult(), this, handler));
			}
		} catch (Exception e) {
			e.printStackTrace();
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
			// Trimming makes an input of only spaces count as empty and triggers the warning
			// instead of a request.
			linkManName = et_search.getText().toString().trim();
			if (linkManName.equals("")) {
				Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				requestNet();
			}
			break;
		default:
			break;
		}
	}
}
