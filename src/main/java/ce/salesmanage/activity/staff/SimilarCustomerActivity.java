/*
 * Looks up customers similar to a company name or a personal ID number and lists them for single
 * selection. The flag extra chooses the search: "0" sends the company name plus intentCustId, and
 * any other value sends the certificate number, each to its own URL. A separate from extra chooses
 * between two adapter types, both when the list is built and in the click handler, so the two uses
 * must agree. onSuccess parses the reply into Leader and passes its result to the chosen adapter.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.SimilarCusAdapter;
import ce.salesmanage.adapter.SimilarCusAdapter2;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 潜客池---相似客户
 */
public class SimilarCustomerActivity extends BaseHomeActivity {

	private ListView lv_similar;
	private String cusName;
	private SimilarCusAdapter adapter;
	private String flag;
	private String from;
	private String idCard;
	/**
	 * The empty default is replaced in getContentView by the extra, which is null if the caller
	 * did not set it.
	 */
	private String intentCustId="";
	public static final String INTENT_FROM_SCANCARDACTIVITY = "fromScanCardActivity";
	/**
	 * Being public and static, the value stays readable from other classes after this screen
	 * closes, and each launch overwrites it.
	 */
	public static String INTENT_FROM_SCANCARDACTIVITY_Value;
	private SimilarCusAdapter2 adapter2;
	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		flag= intent.getStringExtra("flag");
		from = intent.getStringExtra("from");
		intentCustId=intent.getStringExtra("intentCustId");
		// flag must be present, since equals is called on it here and in request.
		if(flag.equals("0")){
		      cusName = intent.getStringExtra("cusName");
		}else{
			  idCard = intent.getStringExtra("idCard");
		}
		INTENT_FROM_SCANCARDACTIVITY_Value = intent
				.getStringExtra(INTENT_FROM_SCANCARDACTIVITY);
		return R.layout.activity_similar;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initListView();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	private void initListView(){
		lv_similar=(ListView) findViewById(R.id.lv_similar);
		lv_similar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击选中 单的
				if(from.equals("0")){
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
				
				}else {adapter2.setSeclection(position);
					adapter2.notifyDataSetChanged();}
			}

		});
	}
	private void initTopTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("相似客户");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void request() {
		   if(flag.equals("0")){
			  String url =host+getString(R.string.url_similar_company);
	  		  JSONObject jsonObject = new JSONObject();
			  try {
	  			jsonObject.put("custName", cusName);
	  			jsonObject.put("intentCustId", intentCustId);
	  		} catch (JSONException e1) {
	  			
	  			e1.printStackTrace();
	  		}
	  			post(url, jsonObject, true);
		   }else{
				String url = host+getString(R.string.url_similar_personal);
		  		JSONObject jsonObject = new JSONObject();
		  		try {
					jsonObject.put("certificateNo", idCard);
		  			
				} catch (JSONException e1) {
					
					e1.printStackTrace();
				}
		  			post(url,jsonObject,true);
		   }
		 
	}
	   
	@Override
	protected void onSuccess(String json) {
		Logger.i("similarCompany=====", json);
		try {
			// Any parse or display error is caught and printed, leaving the list empty.
			Leader bean=GsonUtils.getBean(json, Leader.class);
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		if(from.equals("0")){
		adapter=new SimilarCusAdapter(bean.getResult(), SimilarCustomerActivity.this);
		lv_similar.setAdapter(adapter);
		}else{adapter2=new SimilarCusAdapter2(bean.getResult(), SimilarCustomerActivity.this,intentCustId);
			lv_similar.setAdapter(adapter2);
		}
		
		
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

}
