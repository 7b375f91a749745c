/*
 * Shows a fixed two-item choice picked by the "flag" extra and returns the tapped text, without
 * any network call, so request and its callbacks are empty. Any flag other than "1" or "2",
 * including a missing one, falls through to the sex choices.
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

import com.lidroid.xutils.exception.HttpException;

/**
 * 选择客户性质、客户阶段或性别。The "flag" extra picks the list: "1" nature, "2" stage, "3" sex.
 * The chosen text goes back as the extra "name"; leaving with back returns no data.
 */
public class AddNature extends BaseHomeActivity {

	private String flag;

	@Override
	protected int getContentView() {
		flag = getIntent().getStringExtra("flag");
		return R.layout.layout_add_nature;
	}

	@Override
	protected void initView(View view) {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Assigned exactly once by the branch below, and final so the click listener can read it.
		final String[] names;
		if ("1".equals(flag)) {
			tv_title.setText("客户性质");
			names = new String[] { "国企", "民企" };
		} else if ("2".equals(flag)) {
			tv_title.setText("客户阶段");
			names = new String[] { "收藏夹", "保护跟进" };
		} else {
			tv_title.setText("性别");
			names = new String[] { "男", "女" };
		}
		ListView listview = (ListView) findViewById(R.id.lv_list);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent();
				// Positions index names directly because the ArrayAdapter shows the array in
				// order; e.g. tapping the second row with flag "2" returns "保护跟进".
				intent.putExtra("name", names[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String result) {
	}

	@Override
	protected void onFailure(HttpException e, String msg) {
	}
}
