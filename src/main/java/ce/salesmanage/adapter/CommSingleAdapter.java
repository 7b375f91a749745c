/*
 * Fills comment rows from LeaderRec beans, each showing the replier's name, the time and either
 * plain content or a "target: content" block. A tap on a row's comment icon sends a what=1 Message
 * to the caller's Handler. The message carries that row's replier as the new reply target.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.LeaderRec;

import java.util.List;

/**
 * 评论
 */
public class CommSingleAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderRec> mList;
	private Handler mHandler;
	/**
	 * The handler is supplied by the caller and receives every reply-tap message.
	 */
	public CommSingleAdapter(List<LeaderRec> list, Handler handler,
			Context context) {
		this.mContext = context;
		this.mList = list;
		this.mHandler = handler;
	}

	public int getCount() {
		return mList.size() != 0 ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their views cached in a ViewHolder. Recycled rows take the
		// holder from the tag.
		if(convertView == null) {
			// 项布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.salerName = (TextView) convertView.findViewById(R.id.salerName);
			holder.replyTime = (TextView) convertView.findViewById(R.id.replyTime);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.replyToOne = (TextView) convertView.findViewById(R.id.replyToOne);
			holder.repleyToContent = (TextView) convertView.findViewById(R.id.repleyToContent);
			holder.iv_icon_comment = (ImageView) convertView.findViewById(R.id.iv_icon_comment);
			holder.rl_reply = (RelativeLayout) convertView.findViewById(R.id.rl_reply);
			holder.rl_icon_comment = (RelativeLayout) convertView.findViewById(R.id.rl_icon_comment);
			// 设置holder
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LeaderRec bean = mList.get(position);
		holder.salerName.setText(bean.getReplyPeopleName()); // 回复人名字
		holder.replyTime.setText(bean.getReplyTime()); // 回复时间
		// An empty target name means a direct comment, and getReplyToPeopleName must not be null.
		// Both layouts get their visibility set on every bind because a recycled row may still
		// show the other one.
		if(bean.getReplyToPeopleName().equals("")) { // 直接回复显示
			holder.rl_reply.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(bean.getReplyContent());
		} else { // 回复谁的
			holder.content.setVisibility(View.GONE);
			holder.rl_reply.setVisibility(View.VISIBLE);
			// A full-width colon is appended after the target's name.
			holder.replyToOne.setText(bean.getReplyToPeopleName() + "：");
			holder.repleyToContent.setText(bean.getReplyContent()); // 回复内容
		}
		
		// 设置评论监听事件
		holder.rl_icon_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message.obtain takes a message from the shared pool.
				Message msg = Message.obtain();
				msg.what = 1;
				Bundle bundle = new Bundle();
				// The row's replier id and name are sent as the reply-to fields, so the receiver
				// replies to the person who wrote this comment.
				bundle.putString("replyToPeopleId", bean.getReplyPeopleId());
				bundle.putString("replyToPeopleName", bean.getReplyPeopleName());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	
	public static class ViewHolder {
		TextView salerName;
		TextView replyTime;
		TextView content;
		TextView replyToOne;
		TextView repleyToContent;
		ImageView iv_icon_comment;
		RelativeLayout rl_reply; // 回复谁的布局
		/**
		 * Tap target that triggers the reply message.
		 */
		RelativeLayout rl_icon_comment;
	}

}
