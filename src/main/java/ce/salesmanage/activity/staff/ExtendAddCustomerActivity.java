/*
 * Reuses the parent add-customer screen. When flagFinish is "1", it returns the new customer's
 * custId from the server reply to the caller with result code 1 and closes, instead of running the
 * parent's success handling.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ce.salesmanage.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只具备添加新增客户的功能
 */
public class ExtendAddCustomerActivity extends AddCustomerActivity {
	protected int resultCode = 1;

	@Override
	protected void onSuccess(String json) {
		if (flagFinish.equals("1")) {
			Intent customID = new Intent();
			try {
				JSONObject jsonObject = new JSONObject(json);
				customID.putExtra("custId", jsonObject.getString("custId"));
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "后台请求错误", Toast.LENGTH_SHORT).show();
			}
			// Reached even after a JSON error, so the caller then gets the result without a custId
			// extra.
			setResult(resultCode, customID);
			finish();
		} else {
			super.onSuccess(json);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			finish();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		radio_personal.setClickable(false);
		tv_cus_name.setEnabled(false);
	}

}
