/*
 * Builds the app's custom-styled dialogs: a message box with a close icon, a full-body prompt that
 * ends its activity when cancelled, a two-row chooser, and a multi-select list of a map's keys
 * shown in a RecyclerView. Each dialog uses the customDialog style, is cancelable, closes on an
 * outside touch and must still be shown by the caller. In the multi-select dialog, a shared map of
 * key to selected flag is written by MultAdapter rows and read when the confirm view is pressed.
 */
package ce.salesmanage.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.ScanCardActivity;
import ce.salesmanage.adapter.genericRecycleViewAdapter.FullyLinearLayoutManager;
import ce.salesmanage.adapter.genericRecycleViewAdapter.RecycleViewAdapter;
import ce.salesmanage.adapter.genericRecycleViewAdapter.RecycleViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DialogObtion {
	/**
	 * 消去按钮，只有一个内容
	 * @param listener
	 * @param content
	 * @return
	 */

	public static Dialog createOnlyContentDialog(Context context , OnClickListener listener , String content){
		final Dialog dialog = new Dialog(context , IdResHelper.getStyle(context, "customDialog"));
		
		View view =LayoutInflater.from(context).inflate(IdResHelper.getLayout(context, "dialog_only_content"), null);
		ImageView close = (ImageView) view.findViewById(IdResHelper.getViewID(context, "id_close"));
		TextView tvContent = (TextView) view.findViewById(IdResHelper.getViewID(context, "id_content"));
		// An empty or null content leaves the text that the layout itself defines.
		if(!TextUtils.isEmpty(content)){
			tvContent.setText(content + "");
		}
		
		// Only the close icon gets the caller's listener, and nothing here dismisses the dialog on
		// that click, so the listener has to close it.
		close.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		
		//按空白区域可以消去Dialog
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	
	
	public static Dialog CreateDefaultDialog(final Activity context , OnClickListener listener){
		final Dialog dialog = new Dialog(context , IdResHelper.getStyle(context, "customDialog"));
		
		View view =LayoutInflater.from(context).inflate(IdResHelper.getLayout(context, "dialog_default"), null);
		TextView addCustomerTv = (TextView) view.findViewById(R.id.id_add_customer);
		// The listener is set on the whole inflated view, so a tap anywhere in the dialog body
		// reaches the caller unless a child view takes it.
		view.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		
		//按空白区域可以消去Dialog
		dialog.setCanceledOnTouchOutside(true);
		//取消时关闭所在的Activity
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling by back key or outside touch finishes the host activity as well as
				// closing the dialog.
				context.finish();
			}
		});
		return dialog;
	}

	/**
	 * 单选Dialog
	 * @param context
	 * @param listener
	 * @return
	 */

	public static Dialog SingleChooseDialog(final Activity context , OnClickListener listener){
		final Dialog dialog = new Dialog(context , IdResHelper.getStyle(context, "customDialog"));
		
		View view =LayoutInflater.from(context).inflate(IdResHelper.getLayout(context, "dialog_single_choose"), null);
		RelativeLayout scanCard = (RelativeLayout) view.findViewById(R.id.id_scancard);
		RelativeLayout addCard = (RelativeLayout) view.findViewById(R.id.id_addcard);
		// Both rows report to one listener, which must tell them apart by view id.
		scanCard.setOnClickListener(listener);
		addCard.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		
		//按空白区域可以消去Dialog
		dialog.setCanceledOnTouchOutside(true);
		// Taps on the root view outside the two rows dismiss the dialog; the rows have their own
		// click listeners and take their clicks first.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * 多选Dialog
	 * @return
	 */

	public Dialog CreateMultChoseDialog(final Activity context , OnClickListener listener, final HashMap<String, String> datas ){
		// Not static because MultAdapter is an inner class that needs an enclosing DialogObtion
		// instance.
		final Dialog dialog = new Dialog(context , IdResHelper.getStyle(context, "customDialog"));
		
		View view =LayoutInflater.from(context).inflate(IdResHelper.getLayout(context, "dialog_mult_choose"), null);
		TextView enter = (TextView) view.findViewById(R.id.id_enter);
		RecyclerView showView = (RecyclerView) view.findViewById(R.id.id_show);
		List<String> gongSis = new ArrayList<String>();
		List<String> sites = new ArrayList<String>();
		// Keys are copied in HashMap iteration order, so the row order is not the insertion order;
		// the rows show only keys.
		Iterator<String> its = datas.keySet().iterator();
		while(its.hasNext()){
			String key = its.next();
			gongSis.add(key);
			sites.add(datas.get(key));
		}
		// Every key starts unselected; rows flip entries on tap and the confirm handler reads
		// them.
		final HashMap<String, Boolean> chooseItem = new HashMap<String, Boolean>();
		for(int i = 0 ; i < gongSis.size() ; i++){
			chooseItem.put(gongSis.get(i), false);
		}
		showView.setLayoutManager(new FullyLinearLayoutManager(context));
		showView.setAdapter(new MultAdapter(context, gongSis, R.layout.item_recycleview, chooseItem));
		enter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//收集已选中的项
				HashMap<String, String> gongSies  = new HashMap<String, String>();
				// Example: datas {A=1, B=2} with only B tapped gives gongSies {B=2}, each value
				// looked up again from datas by key.
				for(String i :chooseItem.keySet()){
					if(chooseItem.get(i)){
						gongSies.put(i, datas.get(i));
					}
				}

				// The result is delivered only when the host is a ScanCardActivity and at least
				// one row is chosen; otherwise the press does nothing and the dialog stays open.
				if(context instanceof ScanCardActivity){
					if(gongSies.size() != 0){
						((ScanCardActivity) context).initRequestFinish(gongSies);
						dialog.dismiss();
					}
				}
			}
		});

		dialog.setContentView(view);
		dialog.setCancelable(true);

		//按空白区域可以消去Dialog
		dialog.setCanceledOnTouchOutside(true);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Selection lives in the shared chooseItem map rather than in the views, so a recycled row is
	 * redrawn from the map.
	 */
	class MultAdapter extends RecycleViewAdapter<String>{

		private HashMap<String, Boolean> chooseItem;

		public MultAdapter(Context context, List<String> mDatas, int itemLayoutId, HashMap<String, Boolean> chooseItem) {
			super(context, mDatas, itemLayoutId);
			this.chooseItem = chooseItem;
		}

		@Override
		public void convert(RecycleViewHolder holder, String item, final int position) {
			// 50.5dp converted to pixels for the screen density; for example, density 2.0 gives
			// 101.0, cast to 101 px.
			holder.getConvertView().setMinimumHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.5f, mContext.getResources().getDisplayMetrics()));
			final TextView gongSi = (TextView) holder.getView(R.id.id_item_name);
			final TextView selected = (TextView) holder.getView(R.id.id_item_selected);
			gongSi.setText(mDatas.get(position));
			// Every key was seeded with false, so get finds a value here; a key missing from the
			// map would fail when unboxed.
			if(chooseItem.get(mDatas.get(position))){
				chooseItem.put(mDatas.get(position), true);
				selected.setVisibility(View.VISIBLE);
			}else{
				chooseItem.put(mDatas.get(position), false);
				selected.setVisibility(View.GONE);
			}
			//点击切换选中状态
			holder.getConvertView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(chooseItem.get(mDatas.get(position))){
						chooseItem.put(mDatas.get(position), false);
						selected.setVisibility(View.GONE);
					}else{
						chooseItem.put(mDatas.get(position), true);
						selected.setVisibility(View.VISIBLE);
					}
				}
			});


		}
	}
}
