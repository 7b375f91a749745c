/*
 * Shows the customers whose products are due in a plain list loaded by a single post, and opens
 * CustomerInfoActivity for a tapped row. Each reply builds a new adapter, so the list shows only
 * the latest response.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.DueProductAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

public class DueProductActivity extends BaseHomeActivity {
	private DueProductAdapter adapter;
	private ListView listview;
	private Leader bean;
	private boolean isShowLoading = true;

	@Override
	protected int getContentView() {
		return R.layout.activity_due_product;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	
	@Override
	protected void initView(View view) {
		initTopTitle();
		
		listview = (ListView) findViewById(R.id.lv_due_product);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows map directly to data indexes here; name and id go in the bundle and locate
				// "0" as an extra, so CustomerInfoActivity finds all three through getExtras and
				// opens on its first tab.
				String name = adapter.getData().get(position).getCustName();
				String custid = adapter.getData().get(position).getCustId();
				Intent intent = new Intent(DueProductActivity.this, CustomerInfoActivity.class);
				Bundle bundle = new Bundle();  
				bundle.putString("custName", name);
				bundle.putString("custId", custid);
				intent.putExtra("locate", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}
	
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("产品到期客户");
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_due_product);
		// Posts with no body; isShowLoading is never changed here, so every load passes true.
		post(url, isShowLoading);
	}
	
	@Override
	protected void onSuccess(String json) {
		Logger.i("dueProductData=====", json);
		
		try {
			// Parse or display errors are caught and printed, leaving the previous list in place.
			bean = GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		adapter = new DueProductAdapter(bean.getResult(), DueProductActivity.this);
		listview.setAdapter(adapter);
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}

}
