/*
 * Shows one row per contract bean with signing time, amount, text code and contract code. Tapping
 * a row's detail area opens a dialog with the fuller record. The customer name given to the
 * constructor appears in every dialog, whichever row opened it. Further pages can be appended with
 * addToListBack, which extends the same list object the caller supplied.
 */
package ce.salesmanage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

public class ContractsFragAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;
	private String mCustName;
	
	public ContractsFragAdapter(List<LeaderRec> list, Context context,String custName) {
		mContext = context;
		mList = list;
		mCustName = custName;
	}
	/**
	 * Appends to the list passed to the constructor, so the caller's list grows too, and that list
	 * must support addAll. Null or empty input is ignored and causes no refresh. Otherwise
	 * notifyDataSetChanged makes the ListView call getCount and getView again.
	 */
	public void addToListBack(List<LeaderRec> mList2) {
		if (mList2 != null && mList2.size() > 0) {
			mList.addAll(mList2);
			notifyDataSetChanged();				// 通知数据发生改变
		}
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_contracts, null);
			holder = new ViewHolder();
			holder.signingTime = (TextView) convertView
					.findViewById(R.id.signingTime);
			holder.contractAmount = (TextView) convertView
					.findViewById(R.id.contractAmount);
			holder.textCode = (TextView) convertView
					.findViewById(R.id.textCode);
			holder.contractCode = (TextView) convertView
					.findViewById(R.id.contractCode);
			holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LeaderRec bean = mList.get(position);
		holder.signingTime.setText(bean.getSigningTime());
		// The amount is shown as stored, with a currency sign in front. No formatting or rounding
		// is applied.
		holder.contractAmount.setText("¥" + bean.getContractAmount());
		holder.textCode.setText(bean.getTextCode());
		holder.contractCode.setText(bean.getContractCode());
		
		// Set on every bind so that a recycled row opens the dialog for its current bean.
		holder.ll_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
				// Shown before setContentView, because AlertDialog puts in its own layout on first
				// show and would overwrite one set earlier.
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_khxq_contracts);
				ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close); 
				TextView signingTime = (TextView) window.findViewById(R.id.signingTime); 
				TextView createDate = (TextView) window.findViewById(R.id.createDate);
				TextView contractCode = (TextView) window.findViewById(R.id.contractCode);
				TextView textCode = (TextView) window.findViewById(R.id.textCode);
				TextView contractAmount = (TextView) window.findViewById(R.id.contractAmount);
				TextView tv_salerPeople = (TextView) window.findViewById(R.id.tv_salerPeople);
				TextView custName = (TextView) window.findViewById(R.id.custName);
				
				signingTime.setText(bean.getSigningTime()); 
				createDate.setText(bean.getCreateDate());
				contractCode.setText(bean.getContractCode());
				textCode.setText(bean.getTextCode());
				contractAmount.setText("¥" + bean.getContractAmount());
				tv_salerPeople.setText(bean.getSalerName());
				custName.setText(mCustName);
				// The close icon only cancels the dialog. Nothing in the dialog is editable or
				// saved.
				iv_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}
		});
		
		return convertView;
	}

	public static class ViewHolder {
		TextView signingTime;
		TextView contractAmount;
		TextView textCode;
		TextView contractCode;
		LinearLayout ll_detail;
	}

}
