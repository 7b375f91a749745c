/*
 * Lists customers waiting to be assigned, each with a checkbox image, and keeps the selection as
 * two parallel lists: quoted customer ids from getcustIds and the matching old/new values from
 * getnewOrOld. Tapping a checkbox flips the bean's check flag, stores it in isChoose by position,
 * then rebuilds both lists from every position marked true. removeAll clears the rows and all
 * selection state in one step, and addToListBack appends pages. Each getView call inflates a fresh
 * row, so no row view is reused.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组建负责人 资源分配-待分配界面 -客户分配
 */
public class ZjClientDistriAdapter extends BaseAdapter {
	private List<LeaderRec> mList;
	private Context mContext;
	/**
	 * Maps row position to checked state; it is keyed by position, so it matches mList only while
	 * the list is not reordered. It is emptied together with the list in removeAll.
	 */
	private Map<Integer, Boolean> isChoose = new HashMap<Integer, Boolean>();
	/**
	 * Holds getOldOrNew values in the same order as custIds, one per checked position.
	 */
	private ArrayList<Object> newOrOld = new ArrayList<Object>();
	/**
	 * Each id is wrapped in single quotes, e.g. id 42 is stored as "'42'".
	 */
	private List<String> custIds = new ArrayList<String>();

	public ZjClientDistriAdapter(List<LeaderRec> mList, Context mContext) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<LeaderRec> getData() {
		return mList;

	}

	public void removeAll() {
		mList.clear();
		isChoose.clear();
		custIds.clear();
		newOrOld.clear();
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_zj_client, null);
		TextView custName = (TextView) convertView
				.findViewById(R.id.custName_stafzj);
		TextView oldOrNew = (TextView) convertView
				.findViewById(R.id.oldOrNew_stafzj);
		TextView exceedTime = (TextView) convertView
				.findViewById(R.id.deptname_stafzj);
		final ImageView ivCheck = (ImageView) convertView
				.findViewById(R.id.ivCheck_stafzj);

		final LeaderRec bean = mList.get(position);
		custName.setText(bean.getCustName());
		oldOrNew.setText(bean.getOldOrNew());
		exceedTime.setText(bean.getDeptName());

		// The image follows the bean's own flag, not isChoose, so a row scrolled back into view
		// shows the state its last tap left.
		if (bean.isCheck() == false) {
			ivCheck.setImageResource(R.drawable.btn_duoxuan);
		} else {
			ivCheck.setImageResource(R.drawable.btn_duoxuan_s);
		}
		ivCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean.isCheck() == false) {
					ivCheck.setImageResource(R.drawable.btn_duoxuan_s);
					bean.setCheck(true);
				} else {
					ivCheck.setImageResource(R.drawable.btn_duoxuan);
					bean.setCheck(false);
				}
				// Unchecked positions stay in the map with false and are skipped by the rebuild
				// below.
				isChoose.put(position, bean.isCheck());
				// Both lists are rebuilt from scratch on each tap. Example: checking rows 0 and 2
				// gives two ids; unchecking row 0 leaves only row 2's id.
				custIds.clear();
				newOrOld.clear();
				// rebuild the selected ids from all checked positions
				if (isChoose != null && isChoose.size() > 0) {
					Set<Map.Entry<Integer, Boolean>> set = isChoose.entrySet();
					for (Iterator<Map.Entry<Integer, Boolean>> it = set.iterator(); it
							.hasNext();) {
						Map.Entry<Integer, Boolean> mapentry = it
								.next();
						if (mapentry.getValue().equals(true)) {
							Object posi = mapentry.getKey();
							String custId = mList.get((Integer) posi)
									.getCustId();
							// HashMap entry order sets the list order, so ids need not follow row
							// order, but custIds and newOrOld stay aligned index by index.
							custIds.add("'" + custId + "'");
							newOrOld.add(mList.get((Integer) posi)
									.getOldOrNew());
						}
					}

				}
			}
		});
		return convertView;
	}

	public List<String> getcustIds() {
		return custIds;
	}

	/**
	 * Returns the live list typed as Object, so callers must cast it to use it.
	 */
	public Object getnewOrOld() {
		return newOrOld;
	}

}
