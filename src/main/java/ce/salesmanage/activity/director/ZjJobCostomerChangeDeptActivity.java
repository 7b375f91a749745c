/*
 * Lets a director move one customer, named by the "custId" extra, to another department. request
 * loads a department list into ZjdistriAdapter, and tapping a row stores its deptId and highlights
 * that row. The finish button posts the custId and the chosen deptId to the change endpoint. The
 * tag field tells onSuccess which of the two replies it is handling, so tag must be set to 1
 * before the change is posted.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjdistriAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZjJobCostomerChangeDeptActivity extends BaseHomeActivity implements View.OnClickListener
{
	private ListView lv_distribution;
	private ZjdistriAdapter adapter;
	
	/**
	 * tag is 0 while the screen awaits the department list and 1 once the change request has been
	 * sent; it is never reset to 0.
	 */
	private int tag = 0;
	private String custId;
	private String adjustCustToDept;
	@Override
	protected int getContentView()
	{
		// custId is read here and sent unchanged with the change request.
		custId = getIntent().getStringExtra("custId");
		return R.layout.activity_zj_distribution;
	}

	@Override
	protected void initView(View view)
	{
	
		// 初始化顶部
		initTop();
		
		// 初始化内容区
		initContent();
	}
	
	private void initContent(){
		lv_distribution = (ListView) findViewById(R.id.lv_distribution_zj);
		lv_distribution.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				 // arg2 indexes the adapter data directly, and the deptId of the last tapped row
				 // is the one that is sent.
				 adjustCustToDept = adapter.getDataList().get(arg2).getDeptId();
				adapter.setSeclection(arg2);
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 初始化顶部布局
	 */
	private void initTop(){
		// 取消按钮
		findViewById(R.id.tv_cancel_zj).setOnClickListener(this);
		// 完成按钮
		findViewById(R.id.tv_finish_zj).setOnClickListener(this);
	}
	
	@Override
	protected void request()
	{
		
		String url = host + getString(R.string.zj_url_staff);
		post(url, true);
	}

	@Override
	protected void onSuccess(String result)
	{
		Logger.i("staffList=====", result);
		// Each list reply replaces the adapter.
		if (tag == 0 )
		{
			try
			{
				Leader bean = GsonUtils.getBean(result, Leader.class);
				// 初始化listview
				 adapter = new ZjdistriAdapter(bean.getResult(), this);
		       
				lv_distribution.setAdapter(adapter);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}else{
			// Any success after tag became 1 counts as a completed move; the reply text is not
			// checked, and this screen is not finished before the stats screen opens.
			Intent intent = new Intent();
			intent.setClass(this, ZjJobAccountActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	protected void onFailure(HttpException error, String msg)
	{
		
		
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		dialogCancel();
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.tv_cancel_zj:
			finish();
			break;
		case R.id.tv_finish_zj:
			
			// Without a selection, the finish button does nothing.
			if (adjustCustToDept == null)
			{
				break;
			}
			tag =1;
			requestNet();
	
			break;

		default:
			break;

		}

	}

	/**
	 * 请求网络
	 */
	private void requestNet()
	{
		String url = host + getString(R.string.zj_url_change_dept);
		JSONObject jsonObject = new JSONObject();
		try
		{
			// If no row was picked, adjustCustToDept is null; JSONObject.put with null removes the
			// key, so onClick only calls this once a row has been picked.
			jsonObject.put("adjustCustToDept", adjustCustToDept);
			jsonObject.put("custId", custId);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		post(url, jsonObject, false);
	}
}
