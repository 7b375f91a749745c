/*
 * Collects signing or follow-up details for a customer and posts them to the server. The mTag
 * extra picks the labels and the second grid's options: "1" gives signing labels and purchase
 * types, any other value gives time ranges. Two grids drive shared state: the product grid toggles
 * entries in mSelectPro and rebuilds mProduct, while the time grid sets mobileTag, and both start
 * with their first item chosen. Pressing done requires an amount, then requestNet posts the JSON.
 * onSuccess opens CustomerInfoActivity with the customer extras and closes this screen.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ActGridViewAdapter;
import ce.salesmanage.adapter.MyCusStageAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 签单信息
 */

public class SignInformation extends BaseHomeActivity implements View.OnClickListener{
	private GridView gridProduct,gridTime;
	private List<String> productData;
	private List<String> timeData;
	private ActGridViewAdapter adapterTime;
	private MyCusStageAdapter adapterPro;
	private EditText etMoney,etInput;
    private String mTag;  // 0 - log，    １ － 签单信息	
    private String custId, custName,intentType;
    /**
     * Maps a product name to its selected flag; mProduct is rebuilt from this map on every tap.
     */
    private Map<String,Boolean> mSelectPro=new HashMap<String, Boolean>();
  //要输入的信息
	private String mobileTag;//销售周期
    /**
     * Each product is stored wrapped in single quotes, e.g. "'网站'".
     */
    private ArrayList<String> mProduct=new ArrayList<String>();//成交产品
	@Override
	protected int getContentView() {
		   // mTag must be present, since initView and requestNet call equals on it.
		   mTag = getIntent().getStringExtra("mTag");
		   custId = getIntent().getStringExtra("custId");
		   custName = getIntent().getStringExtra("custName");
		   intentType=getIntent().getStringExtra("intentType");
		return R.layout.activity_sign;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	@Override
	protected void initView(View view) {
		initTop();
		TextView tagOne=(TextView) findViewById(R.id.tagOne);
		TextView tagTwo=(TextView) findViewById(R.id.tagTwo);
		TextView tagThree=(TextView) findViewById(R.id.tagThree);
		etMoney=(EditText) findViewById(R.id.et_money);
		etInput=(EditText) findViewById(R.id.et_input);
		// Caps the remark text at 200 characters.
		etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
		if(mTag.equals("1")){
			tagOne.setText("签单金额");
			tagTwo.setText("签单产品");
			tagThree.setText("签单类型");
		}
		initGridView();
		
	}
	private void initGridView() {
		gridProduct=(GridView) findViewById(R.id.gridview_product);
		gridTime=(GridView) findViewById(R.id.gridview_time);
		
		productData=new ArrayList<String>();
		timeData=new ArrayList<String>();
		productData.add("网站");
		productData.add("资源");
		productData.add("邮局");
		productData.add("电商");
		productData.add("推广");
		adapterPro=new MyCusStageAdapter(productData,this);
		gridProduct.setAdapter(adapterPro);
		
		// The first product starts selected in three places that must stay in sync: the adapter
		// flag, the map and the list.
		adapterPro.isSelected.put(0, true);
		mSelectPro.put("网站", true);
		//添加到数组中
		mProduct.add("'网站'");
		if(mTag.equals("1")){
		timeData.add("首购");
		timeData.add("续签");
		timeData.add("其他");
		// This default matches index 0, which is selected in the time grid below.
		mobileTag="首购";
		}else {
		timeData.add("本周");
		timeData.add("本月");
		timeData.add("下月");
		mobileTag="本周";
		}
		adapterTime=new ActGridViewAdapter(timeData,this);
		gridTime.setAdapter(adapterTime);
		adapterTime.setSeclection(0);
		clickChoose();
	}
	private void clickChoose() {
		gridTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapterTime.setSeclection(position);
				adapterTime.notifyDataSetChanged();
				// mobileTag takes the tapped label itself, e.g. position 1 in signing mode gives
				// "续签".
				mobileTag=timeData.get(position);
			}
			});
		gridProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap flips the item's state in both the adapter and the map, keyed by the
				// product label.
				if(adapterPro.isSelected.get(position)){
					adapterPro.isSelected.put(position,false);
					mSelectPro.put(productData.get(position), false);
				}else{
					adapterPro.isSelected.put(position,true);
					mSelectPro.put(productData.get(position), true);}
				adapterPro.notifyDataSetChanged();
				
				// The list is rebuilt from the map rather than edited in place. With 网站 and 电商
				// selected it holds "'网站'" and "'电商'", in HashMap iteration order rather than grid
				// order.
				mProduct.clear();//先清空
				
				for (Map.Entry<String, Boolean> entry : mSelectPro.entrySet()) {
					if(entry.getValue().equals(true)){
						String pro=entry.getKey();
						mProduct.add("'"+pro+"'");
				    }
			}
			}
			});
		
	}
	//初始化头部布局
	private void initTop() {
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		if(mTag.equals("1"))
			tv_title.setText("签单信息");
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_done).setOnClickListener(this);
	}
	@Override
	protected void request() {
		
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("SignImformation=====", json);
		Intent intent = new Intent();
		intent.setClass(this, CustomerInfoActivity.class);
		// CLEAR_TOP removes activities above an existing CustomerInfoActivity, so the user returns
		// to it rather than stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("custId", custId);
		intent.putExtra("custName", custName);
		intent.putExtra("locate", "1");
		startActivity(intent);
		finish();
		finish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		
	}
	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	case R.id.tv_cancel:
		finish();
		break;
	case R.id.tv_done:
		KeyBoardCancle();
		//传参
		if(!etMoney.getText().toString().equals("")){
			requestNet();
		}
		else {Toast.makeText(this, "请输入金额！", Toast.LENGTH_SHORT).show();}
		break;
	default:
		break;
	}
	}
	// 提交签单信息
	private void requestNet() {
		String url=host+getString(R.string.url_change_state);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
			jsonObject.put("custName", custName);
			jsonObject.put("intentType", intentType);
			// visitType is 5 for mTag "0" and 6 for "1"; with any other value it is left out.
			if(mTag.equals("0"))
				jsonObject.put("visitType", "5");
			else if(mTag.equals("1"))
				jsonObject.put("visitType", "6");
			jsonObject.put("content", etInput.getText().toString());
			jsonObject.put("mobileTag", mobileTag);
			jsonObject.put("planMoney",etMoney.getText().toString());
			jsonObject.put("productTag",mProduct);
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		// The reply arrives in onSuccess.
		post(url, jsonObject, true);
		
	}

}
