/*
 * Edits a list of string values for one labeled field, chosen by mKey such as "公司:", "手机:", "姓名:"
 * or "座机:". Each row has an AddContractsItemView whose edit text writes changes back into mData, a
 * delete button, and a check control. The check control calls ScanCardActivity.checkgongSiIsExist
 * with the trimmed text and the row position. A match comes back through setCheckState, which
 * records the name in stateOkPosition and its id in gongsiParams. For the "公司:" key, rows holding
 * such a name then show the ok icon, hide delete and become read-only.
 */
package ce.salesmanage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.ScanCardActivity;
import ce.salesmanage.view.AddContractsItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListView适配器 1.可编辑 2.可删除
 * 
 */

public class EditableAdapter extends BaseAdapter {
	private ArrayList<String> mData;
	private String mKey;// 汉字
	private LayoutInflater mInflater;
	/**
	 * The constructor casts the context to ScanCardActivity, so passing any other Activity throws
	 * ClassCastException.
	 */
	private ScanCardActivity mContext;

	/**
	 * 已匹配上的公司名
	 */
	private ArrayList<String> stateOkPosition = new ArrayList<String>();
	/**
	 * Maps a matched name to the id value supplied with it. getGongSiParam returns this map, and
	 * deleting a row drops its entry.
	 */
	private HashMap<String, String> gongsiParams = new HashMap<String, String>();

	public EditableAdapter(Activity context, ArrayList<String> mData, String key) {
		mContext = (ScanCardActivity) context;
		this.mData = mData;
		this.mKey = key;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, 	ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so listeners and
		// enabled states are built fresh each time.
		View view=mInflater.inflate(R.layout.item_layout_scancode,parent,false);
		AddContractsItemView itemview = (AddContractsItemView)view.findViewById(R.id.id_recycleview_item);
		ImageButton delView=(ImageButton) view.findViewById(R.id.id_del);
		TextView checkStateView = (TextView)view.findViewById(R.id.id_check_state_normarl);
		ImageView checkStateViewOk = (ImageView)view.findViewById(R.id.id_check_state_ok);
		final String itemData = mData.get(position);
		itemview.setKeyValue(mKey,itemData);
		delView.setOnClickListener(new DelViewClickListener(position,itemData));
		final EditText editItem = itemview.getValueView();
		changeText(editItem,position);
		// 已匹配上的公司显示为通过状态，不可编辑
		if (stateOkPosition.contains(itemData.trim()) && mKey.equals("公司:")) {
			isShowCheckStateOk(true , checkStateView,checkStateViewOk , delView ,editItem, position);
		} else {
			isShowCheckStateOk(false, checkStateView,checkStateViewOk , delView,editItem, position);
		}
		// This runs after isShowCheckStateOk, so for the three required keys its choice about the
		// delete button replaces the one just made.
		this.setDelViewVisible(position,delView ,itemData ,editItem);
		if(mKey.equals("座机:")){
			editItem.setHintTextColor(Color.DKGRAY);
			editItem.setHint(mKey.replace(":", "") + "和手机致少填写一项");
		}

		checkStateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.checkgongSiIsExist(editItem.getText().toString().trim(),position);
			}
		});
		return view;
	}

	private void setDelViewVisible(int position,ImageView delView,String itemData, EditText editItem) {
		// Required keys always keep at least one row: with a single row the delete button is
		// hidden. A row whose value is in stateOkPosition also gets no delete button.
		if (mKey.equals("手机:") || mKey.equals("姓名:") || mKey.equals("公司:")) {
			if(mKey.equals("手机:")){
				editItem.setHint(mKey.replace(":","") + "和座机致少填写一项");
			}else{
				editItem.setHint(mKey.replace(":","") + "为必填项");
			}
			editItem.setHintTextColor(Color.DKGRAY);
			if (mData.size() == 1) {
				delView.setVisibility(View.GONE);
			} else {
				if (stateOkPosition.contains(itemData)) {
					delView.setVisibility(View.GONE);
				} else {
					delView.setVisibility(View.VISIBLE);
				}
			}

		}
	}
	//改变编辑框的值
	private void changeText(final EditText editItem,final int position){
		editItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					editItem.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}
						@Override
						public void afterTextChanged(Editable s) {
							// Stores the edited text at the position captured when the row was
							// bound, replacing the old value in place.
							mData.remove(position);
							mData.add(position,s.toString());
						}
					});
				}
			}
		});

	}

	public void setData(ArrayList<String> tempData) {
		// This replaces the list reference, so later edits and deletions go to tempData rather
		// than the previous list.
		this.mData = tempData;
		this.notifyDataSetChanged();
	}

	public ArrayList<String> getData() {
		return mData;
	}

	public void isShowCheckStateOk(boolean isOpen, TextView checkStateView, ImageView checkStateViewOk, ImageButton delView,EditText editItem,int position) {
		if (mKey.equals("公司:")) {
			if (isOpen) {
				checkStateViewOk.setVisibility(View.VISIBLE);
				checkStateView.setClickable(false);
				checkStateView.setVisibility(View.GONE);
				delView.setVisibility(View.GONE);
				editItem.setEnabled(false);
			} else {
				checkStateView.setClickable(true);
				checkStateViewOk.setVisibility(View.GONE);
				checkStateView.setVisibility(View.VISIBLE);
				delView.setVisibility(View.VISIBLE);
				editItem.setEnabled(true);
			}
		}
	}

	/** 设置为通过，不改变公司名 */
	public void setCheckState(String custNameValue, String custIdParamValue) {
		// A name already in gongsiParams is not added again, so its first id is kept and
		// stateOkPosition gets no duplicate. The view refreshes either way.
		if (!gongsiParams.containsKey(custNameValue)) {
			gongsiParams.put(custNameValue, custIdParamValue);
			stateOkPosition.add(custNameValue);
		}
		notifyDataSetChanged();
	}

	/** 设置为通过，并用匹配到的公司名替换该位置的值 */
	public void setCheckState(String custNameValue, String custIdParamValue, int position) {
		if (!gongsiParams.containsKey(custNameValue)) {
			// The typed value at the position is overwritten by the matched name, so on the next
			// bind the row passes the stateOkPosition check and renders as ok.
			mData.remove(position);
			mData.add(position, custNameValue);
			gongsiParams.put(custNameValue, custIdParamValue);
			stateOkPosition.add(custNameValue);
		}
		notifyDataSetChanged();
	}

	public HashMap getGongSiParam() {
		return gongsiParams;
	}

	class DelViewClickListener implements View.OnClickListener {

		private int mPosition;
		private String mItemData;

		public DelViewClickListener(int position, String itemData) {
			this.mPosition = position;
			this.mItemData = itemData;

		}

		@Override
		public void onClick(View v) {
			// Removes the row at the position captured at bind time and drops that value's id from
			// gongsiParams. stateOkPosition still holds the name.
			mData.remove(mPosition);
			if (gongsiParams.containsKey(mItemData)) {
				gongsiParams.remove(mItemData);
			}
			notifyDataSetChanged();
		}
	}
}
