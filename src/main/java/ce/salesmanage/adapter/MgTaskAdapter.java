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
 * 经理分配任务：每行一个员工，基本目标和冲刺目标可直接修改，改动写回该员工的数据
 */
public class MgTaskAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeaderRec> mList;

	public MgTaskAdapter(List<LeaderRec> list, Context context) {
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
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so both goal fields are rewritten for each position. An edit lives only
	 * in the bean, never in the row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mg_task, null);
			holder = new ViewHolder();
			holder.salerName = (TextView) convertView.findViewById(R.id.salerName);
			holder.salerBaseGoal = (EditText) convertView.findViewById(R.id.salerBaseGoal);
			holder.salerTargetGoal = (EditText) convertView.findViewById(R.id.salerTargetGoal);
			// One watcher per field for the row's life; it writes to whichever bean the row shows
			// now, so a recycled row never edits the item it showed before.
			holder.salerBaseGoal.addTextChangedListener(new GoalWatcher(holder, true));
			holder.salerTargetGoal.addTextChangedListener(new GoalWatcher(holder, false));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is switched before the texts are set, so the watchers write each value back
		// to its own bean.
		holder.bean = mList.get(position);
		holder.salerName.setText(holder.bean.getSalerName());
		// Setting the text fires this field's watcher. It writes the same value back into the bean
		// it came from.
		holder.salerBaseGoal.setText(holder.bean.getSalerBaseGoal());
		holder.salerTargetGoal.setText(holder.bean.getSalerTargetGoal());
		return convertView;
	}

	public static class ViewHolder {
		TextView salerName;
		EditText salerBaseGoal, salerTargetGoal;
		LeaderRec bean;
	}

	/**
	 * After every change, copies the field's full text into the holder's current bean. base picks
	 * the base goal, otherwise the target goal.
	 */
	private static class GoalWatcher implements TextWatcher {
		private final ViewHolder holder;
		private final boolean base;

		GoalWatcher(ViewHolder holder, boolean base) {
			this.holder = holder;
			this.base = base;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is stored as typed, with no number check.
			if (base) {
				holder.bean.setSalerBaseGoal(s.toString());
			} else {
				holder.bean.setSalerTargetGoal(s.toString());
			}
		}
	}
}
