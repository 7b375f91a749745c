/*
 * Fetches the option list for the requested kind, shows each record's value as a plain row and
 * returns the tapped record. getContentView reads the "flag" extra; initView uses it for the
 * title, and request sends it to the server as {"flag": flag}. onSuccess parses the reply into
 * LeaderRec records, keeps them in list and shows their values in the same order. A row tap then
 * reads list at that row's position.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择行业（flag "0"）或职位（flag "1"）。The options come from url_industry as key/value records;
 * the chosen value goes back as the extra "name" and its key as "id". Back returns no data.
 */
public class AddIndustry extends BaseHomeActivity {

	private String flag;
	private ListView listview;
	private List<LeaderRec> list;

	@Override
	protected int getContentView() {
		// Read together with the layout so that both initView's title and request's body can use
		// it.
		flag = getIntent().getStringExtra("flag");
		return R.layout.layout_add_industry;
	}

	@Override
	protected void initView(View view) {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Any flag other than "1", including a missing one, shows the industry title.
		tv_title.setText("1".equals(flag) ? "职位" : "所属行业");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.lv_industry);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent();
				// list is assigned only in onSuccess, and rows exist only after it sets the
				// adapter, so position always indexes a loaded list.
				intent.putExtra("name", list.get(position).getValue());
				intent.putExtra("id", list.get(position).getKey());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_industry);
		JSONObject jsonObject = new JSONObject();
		try {
			// A null flag leaves the key out of the body, since org.json's put removes a name
			// whose value is null.
			jsonObject.put("flag", flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String result) {
		Logger.i("industry=====", result);
		try {
			Leader bean = GsonUtils.getBean(result, Leader.class);
			// When the base class's validate returns true, no adapter is set, so the screen shows
			// no rows to tap.
			if (validate(bean.getResult())) {
				return;
			}
			list = bean.getResult();
			// Names are built in list order, so row N shows list.get(N).getValue().
			List<String> names = new ArrayList<String>();
			for (LeaderRec rec : list) {
				names.add(rec.getValue());
			}
			listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		} catch (Exception e) {
			// A parse failure leaves list and the list view as they were.
			e.printStackTrace();
		}
	}

	@Override
	protected void onFailure(HttpException e, String msg) {
	}
}
