/*
 * Shows customer rows from a list of LeaderRec beans. The integer mode passed to the constructor
 * chooses which fields fill the row's columns and which columns are hidden. In mode 2, each row
 * also gets a drop-down action panel, and whether it is open is kept in the bean's check flag. The
 * panel's protect and contact actions report to the supplied Handler as messages: what 1 carries a
 * custId, and what 2 carries a custId and an intentType. The release action opens
 * ReleaseResultsActivity with the custId. The adapter keeps the caller's list itself, so
 * addToListBack and removeAll change that same list.
 */
package ce.salesmanage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.ReleaseResultsActivity;
import ce.salesmanage.bean.LeaderRec;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<LeaderRec> mList;
	
	/**
	 * Selects the row layout: 0, 1, 2, 3 or 4; any other value sets only the customer name.
	 */
	private int mFlag;
	
	/**
	 * Gets what 1 from the protect button and what 2 from a choice in the contact dialog; only
	 * mode 2 wires these up.
	 */
	private Handler mHandler;
	
	public MyCustomerAdapter(List<LeaderRec> list,Context context,int flag,Handler handler){
		mContext = context;
		mList = list;
		mFlag = flag;
		mHandler = handler;
	}
	
	/** 添加数据到数据源 **/
	public void addToListBack(List<LeaderRec> list) {
		// A null or empty list is ignored and no redraw is triggered.
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/** 获得数据源 **/
	public List<LeaderRec> getData(){
		return mList;
	}
	
	/** 清空数据源 **/
	public void removeAll(){
		mList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Both branches give the list size, so an empty list gives 0.
		return mList.size()!=0?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_customer, null);
			holder = new ViewHolder();
			holder.custName = (TextView) convertView.findViewById(R.id.custName);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			holder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
			holder.tv_four = (TextView) convertView.findViewById(R.id.tv_four);
			holder.line = convertView.findViewById(R.id.line);
			holder.view = convertView.findViewById(R.id.view);
			holder.iv_open = (ImageView) convertView.findViewById(R.id.iv_open);
			holder.iv_list_down = (ImageView) convertView.findViewById(R.id.iv_list_down);
			holder.ll_caozuo = (LinearLayout) convertView.findViewById(R.id.ll_caozuo);
			holder.ll_release = (LinearLayout) convertView.findViewById(R.id.ll_release);
			holder.ll_contact = (LinearLayout) convertView.findViewById(R.id.ll_contact);
			holder.ll_protect = (LinearLayout) convertView.findViewById(R.id.ll_protect);
			holder.ll_open_caozuo = (LinearLayout) convertView.findViewById(R.id.ll_open_caozuo);
			// The holder rides on the view's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final LeaderRec bean = mList.get(position);
		holder.custName.setText(bean.getCustName());
		// mFlag never changes for an adapter, so every recycled row gets the same hides and shows
		// and none need resetting.
		if(mFlag==0){
			holder.tv_one.setText(bean.getCustVirtualType());
			holder.tv_two.setText(bean.getIntentType());
			// The exceed time gets a "天" suffix, so 3 shows as "3天".
			holder.tv_three.setText(bean.getExceedTime()+"天");
		}else if(mFlag==1){
			holder.tv_three.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.tv_one.setText(bean.getCustVirtualType());
			holder.tv_two.setText(bean.getIntentType());
		}else if(mFlag==2){
			// Mode 2 swaps the open icon for the drop-down arrow and wires the action panel
			// through doClick.
			holder.tv_four.setVisibility(View.VISIBLE);
			holder.iv_open.setVisibility(View.GONE);
			holder.iv_list_down.setVisibility(View.VISIBLE);
			holder.tv_one.setText(bean.getLinkManName());
			holder.tv_two.setText(bean.getContact());
			holder.tv_three.setText(bean.getExceedTime()+"天");
			holder.tv_four.setText(bean.getIntentType());
			//下拉操作按钮
			doClick(position,holder,bean);
		}else if(mFlag==3){
			holder.tv_three.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.tv_one.setText(bean.getCustVirtualType());
			// Mode 3 reads getIntenttype, a different getter from the getIntentType used by the
			// other modes.
			holder.tv_two.setText(bean.getIntenttype());
		}else if(mFlag==4){
			// Mode 4 keeps only the name and tv_one, which shows the intent type.
			holder.tv_two.setVisibility(View.GONE);
			holder.tv_three.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
			holder.tv_one.setText(bean.getIntentType());
		}
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding only sets text and
	 * visibility.
	 */
	public static class ViewHolder {
		TextView custName;
		TextView tv_four;
		TextView tv_one;
		TextView tv_two;
		TextView tv_three;
		View line;
		View view;
		ImageView iv_open;
		ImageView iv_list_down;
		LinearLayout ll_release; //释放高意向结果
		LinearLayout ll_contact; //暂无联系
		LinearLayout ll_protect; //临近保护
		LinearLayout ll_caozuo;
		LinearLayout ll_open_caozuo;
	}
	
	/**操作模块**/
	private void doClick(int position,final ViewHolder holder,final LeaderRec bean){
		// A recycled view may still show another row's panel state, so the state is restored here
		// from this bean's flag.
		if(!bean.isCheck()){
			holder.ll_caozuo.setVisibility(View.GONE);
			holder.iv_list_down.setBackgroundResource(R.drawable.btn_list_down);
		}else{
			holder.ll_caozuo.setVisibility(View.VISIBLE);
			holder.iv_list_down.setBackgroundResource(R.drawable.btn_list_up);
		}
		
		// Listeners are set again on each bind, so they capture the bean and holder of the row now
		// shown.
		holder.ll_open_caozuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle flips the panel, the arrow and the bean flag together; the flag keeps
				// the panel open after the row scrolls away and back.
				if(!bean.isCheck()){
					holder.ll_caozuo.setVisibility(View.VISIBLE);
					holder.iv_list_down.setBackgroundResource(R.drawable.btn_list_up);
					bean.setCheck(true);
				}else{
					holder.ll_caozuo.setVisibility(View.GONE);
					holder.iv_list_down.setBackgroundResource(R.drawable.btn_list_down);
					bean.setCheck(false);
				}
			}
		});
		
		//释放高意向结果
		holder.ll_release.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the customer id is passed to the release screen.
				Intent intent = new Intent(mContext,ReleaseResultsActivity.class);
				intent.putExtra("custId", bean.getCustId());
				mContext.startActivity(intent);
			}
		});
		
		//保护新客户
		holder.ll_protect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message.obtain takes a message from the shared pool, which is cheaper than
				// constructing a new one.
				Message msg = Message.obtain();
				msg.what=1;
				Bundle bundle = new Bundle();
				bundle.putString("custId", bean.getCustId());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		
		//暂无联系
		holder.ll_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show() comes first, then the window content is replaced by dialog_contact, so
				// the lookups below search that layout.
				final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_contact);
				ImageView iv_close = (ImageView) window.findViewById(R.id.ivClose);
				ListView listView = (ListView) window.findViewById(R.id.listview);
				// The five fixed choices; whichever is tapped is sent on as intentType.
				List<String> list = new ArrayList<String>();
				list.add("占线");
				list.add("未找到决策人");
				list.add("意向不明确");
				list.add("稍后联系");
				list.add("有意向");
				final ContactAdapter adapter = new ContactAdapter(list,mContext);
				listView.setAdapter(adapter);
				iv_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The tapped text comes from the dialog adapter's own list at the clicked
						// position.
						String content = adapter.getData().get(position);
						Message msg = Message.obtain();
						// Sends what 2 to the handler, then closes the dialog so one tap records
						// one choice.
						msg.what=2;
						Bundle bundle = new Bundle();
						bundle.putString("custId", bean.getCustId());
						bundle.putString("intentType", content);
						msg.setData(bundle);
						mHandler.sendMessage(msg);
						dialog.cancel();
					}
				});
			}
		});
	}
}
