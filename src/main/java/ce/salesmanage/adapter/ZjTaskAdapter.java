package ce.salesmanage.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 总监分配任务：每行一个部门，基本目标和冲刺目标可直接修改，改动写回该部门的数据
 * (经理版为 MgTaskAdapter，行布局相同)
 */
public class ZjTaskAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeaderRec> mList;

	public ZjTaskAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}

	/**
	 * The same list the rows edit, so it carries every typed goal when the caller submits it.
	 */
	public List<LeaderRec> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size() != 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// final so the watchers below can read holder.bean, which each bind replaces.
		final ViewHolder holder;
		if (convertView == null) {
			// Shares item_mg_task with the manager version, using its saler ids for the department
			// fields.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mg_task, null);
			holder = new ViewHolder();
			holder.deptName = (TextView) convertView.findViewById(R.id.salerName);
			holder.deptBaseGoal = (EditText) convertView.findViewById(R.id.salerBaseGoal);
			holder.deptTargetGoal = (EditText) convertView.findViewById(R.id.salerTargetGoal);
			// The watchers live as long as the row and write to the bean it shows now, so a
			// recycled row never edits the department it showed before.
			holder.deptBaseGoal.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					// Stores the text as typed, empty included, with no number check.
					holder.bean.setDeptBaseGoal(s.toString());
				}
			});
			holder.deptTargetGoal.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					// Same rule as the base goal: every edit is stored as the raw text.
					holder.bean.setDeptTargetGoal(s.toString());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is switched before the texts are set, so each value is written back to its own
		// department.
		holder.bean = mList.get(position);
		holder.deptName.setText(holder.bean.getDeptName());
		// setText fires the watchers too, which write this department's own value back to it.
		holder.deptBaseGoal.setText(holder.bean.getDeptBaseGoal());
		holder.deptTargetGoal.setText(holder.bean.getDeptTargetGoal());
		return convertView;
	}

	public static class ViewHolder {
		TextView deptName;
		EditText deptBaseGoal, deptTargetGoal;
		/**
		 * The department this row shows now. The watchers read it on every edit.
		 */
		LeaderRec bean;
	}
}
