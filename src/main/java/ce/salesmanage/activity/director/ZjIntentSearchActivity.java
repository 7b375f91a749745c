/*
 * Searches intent orders by order id and lists the results ten per page, with pull-to-refresh and
 * load-more. A search click stores the trimmed input in custName, drops the adapter and calls
 * requestNet. onSuccess parses the reply into a Leader, and setData either builds a new adapter or
 * appends to the existing one. The adapter's item count doubles as the paging cursor, and tapping
 * a row opens ZjIntentDetailActivity with that row's LeaderRec.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjIntentCustomerAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjIntentSearchActivity extends BaseHomeActivity implements View.OnClickListener
{
	private RefreshListView listview;
	private ZjIntentCustomerAdapter adapter;
	/**
	 * 输入框
	 */
	private EditText et_search;
	/**
	 * pageNo, isShowLoading and adapter are shared by the search button, the refresh callbacks and
	 * requestNet; setting adapter to null is what restarts paging at page 1.
	 */
	private int pageNo = 1;
	private boolean isShowLoading = true;
	private String custName;

	@Override
	protected int getContentView()
	{
		return R.layout.activity_seapick_search;
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		dialogCancel();
	}
	
	@Override
	protected void initView(View view)
	{
		et_search = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		
	
		et_search.setHint("请输入意向单号");
		clearMethod(iv_delete	, et_search);
		tv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new OnRefreshListener()	{
			@Override
			public void onRefresh()
			{
				// Refresh discards the adapter so the next reply replaces the list instead of
				// being appended.
				adapter = null;
				isShowLoading = false;
				pageNo = 1;
				requestNet();
			}

			@Override
			public void onLoadMoring()
			{
				isShowLoading = false;
				requestNet();
			}
					});
		listview.setMoreEnable(true);
		
		//点击跳转到意向单详情
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (adapter == null)
				{
					return;
				}
				// Position is offset by one before indexing the adapter data, so list position 1
				// opens the first result.
				LeaderRec bean = adapter.getData().get(position - 1);
				Intent intent = new Intent(ZjIntentSearchActivity.this,ZjIntentDetailActivity.class);
				Bundle bundle = new Bundle();
            	bundle.putSerializable("bean", bean);
            	// putSerializable stores an Integer here, which the detail screen reads back with
            	// getInt.
            	bundle.putSerializable("intentTag", 2);
            	intent.putExtras(bundle);
            	startActivity(intent);
			}

		});
		
		
	}

	protected void requestNet()
	{
		String url = host + getString(R.string.zj_url_intent_list);
		if (adapter != null)
		{
			// The next page follows from the rows already loaded: 20 rows gives page 3, and 15
			// rows gives page 2.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", String.valueOf(pageNo));
		}
		// 请求网络
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			// Before any search, custName is null, and org.json's put with a null value drops the
			// key, so a pull refresh at that point asks without an orderId.
			jsonObject.put("orderId",custName);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		post(url, jsonObject,isShowLoading);
		
	}
	@Override
	protected void request()
	{
	
	}

	@Override
	protected void onSuccess(String result)
	{
		Logger.i("intentSearchData=====", result);
		try
		{
			Leader bean = GsonUtils.getBean(result, Leader.class);
			setData(bean);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	private void setData(Leader bean)	{
		// List visibility is decided only for the first page; appended pages never change it.
		if (adapter == null)
		{
			if(validate(bean.getResult()))
			{
				listview.setVisibility(View.GONE);
			}
			else
			{
				listview.setVisibility(View.VISIBLE);
			}
			adapter = new ZjIntentCustomerAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		}else{
			adapter.addToListBack(bean.getResult());
		}
		// Fewer than 10 rows, or none, means the last page was reached, so load-more is switched
		// off.
		if (bean.getResult() != null && bean.getResult().size() >=10)
		{
			listview.setMoreEnable(true);
		}else{
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg)
	{
		// Ending the refresh state here keeps the pull header from staying open after a failed
		// request.
		listview.onRefreshFinish();
		Toast.makeText(this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_search:
			KeyBoardCancle();
			custName = et_search.getText().toString().trim();
			if (custName.equals(""))
			{
				Toast.makeText(this,  "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Each new search resets paging and passes true for isShowLoading, unlike the pull
			// gestures, which pass false.
			adapter = null;
			pageNo = 1;
			isShowLoading = true;
			requestNet();
			break;

		default:
			break;
		}
		
	}

}
