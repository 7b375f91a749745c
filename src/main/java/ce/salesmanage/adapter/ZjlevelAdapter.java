/*
 * Shows one LeaderRec per row of zj_item_level with saler, department and three customer counts,
 * plus two clickable texts. Each bind attaches fresh click listeners that capture that row's
 * record. A click hands the record's saler id and the chosen option to sendChoose, which posts
 * them to the Handler given at construction. The adapter itself changes nothing in its list.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 员工异动(离职)列表：每个员工一行，显示所在部门及客户数，可选“全部带走”或“只带自签”。
 * A choice is sent through the handler as what 1 with "salerId" and "choose" (1 全部带走, 2 只带自签).
 */
public class ZjlevelAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * Must be non-null, since sendChoose calls sendMessage on it without a check.
	 */
	private Handler mHandler;

	public ZjlevelAdapter(List<LeaderRec> list, Context context, Handler handler) {
		mContext = context;
		mList = list;
		mHandler = handler;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zj_item_level, null);
			holder = new ViewHolder();
			holder.salerName = (TextView) convertView.findViewById(R.id.salerName_level);
			holder.deptName = (TextView) convertView.findViewById(R.id.deptNameold_level);
			holder.assignNum = (TextView) convertView.findViewById(R.id.assignNum_level);
			holder.protectNum = (TextView) convertView.findViewById(R.id.protectNum_level);
			holder.selfOrderNum = (TextView) convertView.findViewById(R.id.selfOrderNum_level);
			holder.takeAll = (TextView) convertView.findViewById(R.id.quanbudaizou);
			holder.takeSelf = (TextView) convertView.findViewById(R.id.zhidaiziqian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the anonymous listeners below can capture this position's record.
		final LeaderRec bean = mList.get(position);
		holder.salerName.setText(bean.getSalerName());
		holder.deptName.setText(bean.getDeptName());
		// The counts are Strings placed inside fixed text, so an assignNum of "3" shows as 分配客户3个.
		holder.assignNum.setText("分配客户" + bean.getAssignNum() + "个");
		holder.protectNum.setText("保护客户" + bean.getProtectNum() + "个");
		holder.selfOrderNum.setText("自签客户" + bean.getSelfOrderNum() + "个");
		// Listeners are replaced on every bind, so a recycled row reports the saler it shows now,
		// not the one it showed before.
		holder.takeAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChoose(bean.getSalerId(), 1);
			}
		});
		holder.takeSelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChoose(bean.getSalerId(), 2);
			}
		});
		return convertView;
	}

	private void sendChoose(String salerId, int choose) {
		// Message.obtain reuses a message from the platform pool instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("salerId", salerId);
		bundle.putInt("choose", choose);
		msg.setData(bundle);
		// This only queues the message; the handler runs it later on its own looper's thread.
		mHandler.sendMessage(msg);
	}

	public static class ViewHolder {
		TextView salerName, deptName, assignNum, protectNum, selfOrderNum;
		TextView takeAll, takeSelf;
	}
}
