/*
 * Collects a reply of up to 200 characters and posts it with the customer, log and addressee ids
 * received in the starting intent's extras. Send checks for empty text before calling requestNet,
 * and cancel just closes the screen.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复页面
 */
public class ReplyActivity extends BaseHomeActivity implements View.OnClickListener {
	/**
	 * 客户id
	 */
	private String custId;
	/**
	 * 日志id
	 */
	private String logId;
	/**
	 * 被回复人id
	 */
	private String replyToPeopleId;
	/**
	 * 被回复人姓名
	 */
	private String replyToPeopleName;
	/**
	 * 回复输入框
	 */
	private EditText et_commit;
	/**
	 * 回复内容
	 */
	private String content;

	@Override
	protected int getContentView() {
		// getExtras is read without a null check, so this screen must be started with a bundle
		// holding these four keys.
		Bundle bundle = getIntent().getExtras();
		custId = bundle.getString("custId");
		logId = bundle.getString("logId");
		replyToPeopleId = bundle.getString("replyToPeopleId");
		replyToPeopleName = bundle.getString("replyToPeopleName");
		return R.layout.activity_reply;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();

		et_commit = (EditText) findViewById(R.id.et_commit);
		/**
		 * 限制回复输入框的字数
		 */
		et_commit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });

	}

	/**
	 * 初始化标题
	 */
	private void initTopTitle() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	/**
	 * Nothing is loaded when the screen opens; the only request is the reply post.
	 */
	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
		Intent intent = new Intent();
		// RESULT_OK tells the caller the reply was stored. Cancel closes without setting a result,
		// so the caller gets RESULT_CANCELED.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送回复
		case R.id.tv_send:
			content = et_commit.getText().toString();
			// Only exactly empty text is rejected, so text made only of spaces is sent.
			if (content.equals(""))
				Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
			else {
				// The screen closes when the reply is stored, with RESULT_OK; on a failure it stays
				// open with the text.
				requestNet();
			}
			break;
		// 取消回复
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交回复
	 */
	private void requestNet() {
		// Every field goes into one JSON body: the ids come from getContentView and the text from
		// the last Send press.
		String url = host + getString(R.string.url_commit);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
			jsonObject.put("logId", logId);
			jsonObject.put("replyToPeopleId", replyToPeopleId);
			jsonObject.put("replyToPeopleName", replyToPeopleName);
			jsonObject.put("replyContent", content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		System.out.println("content====" + content);
		post(url, jsonObject, true);

	}
}
