/*
 * Shows customers to be assigned or transferred, each row with name, old/new status, days overdue
 * and a multi-select checkbox. Tapping the checkbox flips the check flag stored on the LeaderRec,
 * records it in isChoose under the row position, then rebuilds custIds and newOrOld from every
 * position marked true. Callers read the selection through getcustIds, which yields ids wrapped in
 * single quotes, and getnewOrOld, whose entries sit at the same indexes.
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
 * 客户分配/转移的适配器
 * 
 */
public class MgClientDistriAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;
	// list集合 存放数据集合
	private List<LeaderRec> mList;

	/**
	 * Keyed by list position, so the marks refer to whatever item sits at that index; reordering
	 * mList, or changing it other than through removeAll, leaves stale keys behind.
	 */
	private Map<Integer, Boolean> isChoose = new HashMap<Integer, Boolean>();
	/**
	 * Filled alongside custIds in the same loop, so index i in both lists describes the same
	 * selected customer.
	 */
	private java.util.ArrayList<Object> newOrOld = new java.util.ArrayList<Object>();
	private List<String> custIds = new ArrayList<String>();

	public MgClientDistriAdapter(List<LeaderRec> list, Context context) {
		mContext = context;
		mList = list;
	}
	/**
	 * Appends a page to the shared list; null or empty input is ignored with no redraw.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			MgClientDistriAdapter.this.notifyDataSetChanged();
		}
	}
	/*
	 * 获取每个item值
	 */
	public List<LeaderRec> getData() {
		return mList;
	}
	/*
	 * 删除所有值
	 */
	public void removeAll() {
		// Clearing isChoose together with the list keeps old position keys from pointing at rows
		// of a later list.
		mList.clear();
		isChoose.clear();
		MgClientDistriAdapter.this.notifyDataSetChanged();
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		int count = 0;
		if (mList.size() != 0) {
			count = mList.size();
		}
		return count;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int arg0) {
		// The row position serves as the item id.
		return arg0;
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {

		// A new row is inflated on every call, so each row's checkbox image and text colour come
		// only from the bean at this position.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.item_mg_client, null);
		TextView custName = (TextView) view
				.findViewById(R.id.custName);// 客户名称
		TextView oldOrNew = (TextView) view
				.findViewById(R.id.oldOrNew);
		TextView exceedTime = (TextView) view
				.findViewById(R.id.exceedTime);
		final ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
		final LeaderRec bean = mList.get(position);

		custName.setText(bean.getCustName());
		oldOrNew.setText(bean.getOldOrNew());
		exceedTime.setText(bean.getExceedTime() + "天");
		// These are exact string matches: "0" to "3" days use money_color, while anything else,
		// such as "10", uses text_num.
		if (bean.getExceedTime().equals("1") || bean.getExceedTime().equals("2") || bean.getExceedTime().equals("3") || bean.getExceedTime().equals("0")) {
			exceedTime.setTextColor(mContext.getResources().getColor(
					R.color.money_color));
		} else {
			exceedTime.setTextColor(mContext.getResources().getColor(
					R.color.text_num));
		}
		// The check state lives on the bean, so a row drawn again after scrolling shows the same
		// mark.
		if (!bean.isCheck()) {
			ivCheck.setImageResource(R.drawable.btn_duoxuan);
		} else {
			ivCheck.setImageResource(R.drawable.btn_duoxuan_s);
		}
		ivCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!bean.isCheck()) {
					ivCheck.setImageResource(R.drawable.btn_duoxuan_s);
					bean.setCheck(true);
				} else {
					ivCheck.setImageResource(R.drawable.btn_duoxuan);
					bean.setCheck(false);
				}
				isChoose.put(position, bean.isCheck());// 相当于给集合里面这个条目选中
				// Both result lists are emptied first because modelCheckChange rebuilds them from
				// the whole map rather than adding only the changed row.
				custIds.clear();
				newOrOld.clear();
				modelCheckChange(isChoose);
			}
		});
		return view;
	}

	/**
	 * Walks isChoose and, for each position still true, adds the customer id wrapped in single
	 * quotes and its old/new value; positions set back to false stay in the map but are skipped.
	 * For example, with positions 0 and 2 checked and ids 11 and 15, custIds becomes "'11'" and
	 * "'15'", in HashMap iteration order rather than tap order.
	 */
	private void modelCheckChange(Map<Integer, Boolean> isChecked) {
		if (isChoose != null && isChoose.size() > 0) {
			Set set = isChoose.entrySet();
			// 遍历所有条目的选中状态
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Map.Entry mapentry = (Map.Entry) it.next();
				if (mapentry.getValue().equals(true)) {
					Object posi = mapentry.getKey();// Key值即是Position(I)
                     String custId = mList.get((Integer)posi).getCustId();
                     custIds.add("'"+custId+"'");
                     newOrOld.add(mList.get((Integer)posi).getOldOrNew());
				} 
			}
		}
	}

	/**
	 * Returns the live list, which changes with every later checkbox tap.
	 */
	public List<String> getcustIds() {
		return custIds;
	}
	public Object getnewOrOld(){
		return newOrOld;
	}
}
