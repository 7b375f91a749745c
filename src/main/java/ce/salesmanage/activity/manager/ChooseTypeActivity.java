/*
 * Lets the user pick one entry from a fixed list and hands it back to the calling screen through
 * setResult. The "type" extra decides both the title and the list: "0" gives four activity types,
 * and any other value gives seven reminder options. Tapping a row records its text and its 1-based
 * index and highlights it. Back, cancel and finish all return RESULT_OK with the current choice,
 * but finish refuses while nothing has been picked.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ChooseTypeAdapter;
import ce.salesmanage.base.BaseHomeActivity;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择类型或提醒方式
 */
public class ChooseTypeActivity extends BaseHomeActivity implements View.OnClickListener{

	private List<String> list;
	private ListView lv_distribution;
	private ChooseTypeAdapter adapter;
	/**
	 * Holds the 1-based index of the picked row; 0 means nothing is picked yet, which the finish
	 * button checks.
	 */
	private int posi=0;
	private String type;
	/**
	 * Holds the text of the picked row; it stays the empty string until a row is tapped.
	 */
	private String remand ="";
	
	@Override
	protected int getContentView() {
		// type is read here and initTop, initListView and every result path call equals on it, so
		// the extra must be present.
		type = getIntent().getStringExtra("type");
		return R.layout.activity_distribution;
	}

	@Override
	protected void initView(View view) {
		initTop();
		initListView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}
	
	private void initListView() {
		lv_distribution = (ListView) findViewById(R.id.lv_distribution);
		list = new ArrayList<>();
		//区分
		if(type.equals("0")){
			list.add("拜访客户");
			list.add("电联客户");
			list.add("会议");
			list.add("活动");
		}else{
			list.add("不提醒");
			list.add("准时提醒");
			list.add("提前十分钟");
			list.add("提前三十分钟");
			list.add("提前1小时");
			list.add("提前6小时");
			list.add("提前1天");
		}
		//所有选项
		adapter = new ChooseTypeAdapter(list, this);
		lv_distribution.setAdapter(adapter);
		lv_distribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int posititon, long id) {
				remand = adapter.getDataList().get(posititon);
				// The +1 keeps 0 free to mean "no choice": tapping the third row, "会议", gives
				// position 2 and posi 3.
				posi=posititon+1;
				// The adapter only redraws the highlight after notifyDataSetChanged, so both calls
				// are needed.
				adapter.setSeclection(posititon);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void initTop() {
		findViewById(R.id.tv_cancel).setOnClickListener(ChooseTypeActivity.this);//取消
		findViewById(R.id.tv_finish).setOnClickListener(ChooseTypeActivity.this);//完成
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if(type.equals("0")){
			tv_title.setText("选择类型");
		}else{
			tv_title.setText("提醒");
		}
	}
	
	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String json) {
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK with whatever is picked, even posi 0 and empty text;
		// super.onKeyDown still runs after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Type "0" results carry the index and text as "mTypeId" and "mTypeContent"; reminder
			// results carry only the text under "remander".
			if(type.equals("0")){
				Intent intent = new Intent();
				intent.putExtra("mTypeId", posi);
				intent.putExtra("mTypeContent", remand);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Intent intent = new Intent();
				intent.putExtra("remander", remand);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel does not discard the choice; it returns exactly what back returns.
		case R.id.tv_cancel://取消
			if(type.equals("0")){
				Intent intent = new Intent();
				intent.putExtra("mTypeId", posi);
				intent.putExtra("mTypeContent", remand);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Intent intent = new Intent();
				intent.putExtra("remander", remand);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.tv_finish://完成
			// Only the finish button insists on a choice; with posi still 0 it shows a toast and
			// stays open.
			if(posi!=0){
				if(type.equals("0")){
					Intent intent = new Intent();
					intent.putExtra("mTypeId", posi);
					intent.putExtra("mTypeContent", remand);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent = new Intent();
					intent.putExtra("remander", remand);
					setResult(RESULT_OK, intent);
					finish();
				}
			}else{
				Toast.makeText(this, "请选择类型！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
