/*
 * Shows a staff member's own net cash receipt detail. request posts to the account detail URL with
 * no body, and onSuccess parses the reply into a Leader, shows or hides the list according to
 * validate on its result, then installs an AccountDetailAdapter. The layout is the same one the
 * manager screen uses, but this screen leaves its filter bar as the layout defines it.
 */
package ce.salesmanage.activity.staff;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.AccountDetailAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

/**
 * 净现金到账明细activity
 *
 */
public class AccountDetailActivity extends BaseHomeActivity {

	private ListView listview;
	@Override
	protected int getContentView() {
		return R.layout.activity_account;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		listview = (ListView) findViewById(R.id.lv_account);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("净现金到账明细");
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_account_detail);
		post(url, true);
	}
	
	@Override
	protected void onSuccess(String json) {
		Logger.i("accountdetail=====", json);
		try {
			Leader bean = GsonUtils.getBean(json,Leader.class);
			// validate comes from the base class. A true result hides the list and false shows it,
			// and the adapter is set in both cases.
			if(validate(bean.getResult())){
				listview.setVisibility(View.GONE);
			}else{
				listview.setVisibility(View.VISIBLE);
			}
			AccountDetailAdapter adapter = new AccountDetailAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			// A parse failure is only printed, so the list keeps its previous visibility and rows.
			e.printStackTrace();
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}

}
