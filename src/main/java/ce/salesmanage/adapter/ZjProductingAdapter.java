package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.SharedPreferencesHelper;

import com.lidroid.xutils.HttpUtils;

import java.util.List;

/**
 * Shows LeaderRec rows with customer, department, seller and customer type. It holds a second
 * list, mDatas, that callers set and read through setData and getDatas. Only mList drives
 * getCount, getItem and getView, so setData does not change the visible rows. The constructor also
 * prepares an HttpUtils instance, a host and a saved token. addToListBack extends the visible list
 * and refreshes it.
 */
public class ZjProductingAdapter extends BaseAdapter{
	private Context mContext;
	private List<LeaderRec> mList;
	/**
	 * Selected position; -1 stands for no selection.
	 */
	private  int clickTemp = -1;  
	private HttpUtils http;
	private String host;
	private String token;
	/**
	 * Kept apart from mList and not read by getCount, getItem or getView.
	 */
	private List<LeaderRec> mDatas;

	public ZjProductingAdapter(List<LeaderRec> list, Context cx) {
		mContext = cx;
		mList = list;
		// getSin returns the HttpUtils instance kept in the http field.
		http = HttpUtils.getSin();
		// The host is always https built from the domain resource.
		host = "https://" + mContext.getString(R.string.defalt_domain);
		// The token is read once from shared preferences when the adapter is built, so later
		// changes to it are not seen.
		token = SharedPreferencesHelper.getToken(mContext, "token");
	}
	public List<LeaderRec> getData() {
		return mList;
	}
	
	public void setSeclection(int position) {  
		clickTemp = position;  
    }
	
	/**
	 * Replaces the reference only; the displayed rows and mList stay as they were.
	 */
	public void setData(List<LeaderRec> datas) {
		mDatas = datas;
		System.out.println("mdatas====="+mDatas);
	}
	public List<LeaderRec> getDatas() {
		return mDatas;
	}
	/**
	 * Appends a non-empty page to the visible list and redraws it. A null or empty page is skipped
	 * without a refresh.
	 */
	public void addToListBack(List<LeaderRec> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// Size in both branches, so an empty list yields no rows.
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_zj_producting, null);
			holder = new ViewHolder();
			holder.custName = (TextView) view.findViewById(R.id.tv_custName_pro);
			holder.deptName = (TextView) view.findViewById(R.id.tv_deptName_pro);
			holder.salerName = (TextView) view.findViewById(R.id.tv_salerName_pro);
			holder.custVirtualType = (TextView) view.findViewById(R.id.tv_custVirtualType_pro);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// All four fields are overwritten so a recycled row shows only this bean's data.
		LeaderRec bean = mList.get(position);
		holder.custName.setText(bean.getCustName());
		holder.deptName.setText(bean.getDeptName());
		holder.salerName.setText(bean.getSalerName());
		holder.custVirtualType.setText(bean.getCustVirtualType());
		return view;
	}

	public static class ViewHolder {
		TextView custName;
		TextView deptName;
		TextView salerName;
		TextView custVirtualType;
	}
	
}
