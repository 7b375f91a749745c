/*
 * Binds a list of LeaderRec communication records to item_communicate rows, filling in the text,
 * praise state, voice clip, pictures and address of each record. User actions are not handled
 * here: each tap becomes a Message whose what code is 1 for detail, 2 for the picture viewer, 3
 * for comments, 4 for praise and 5 for the company log, and it is sent to the caller's handler.
 * Voice playback state (lastRecordUrl, player, viewanim) is held by the adapter and shared by all
 * rows, so a second clip's playback stops the first. mFlag selects one of two row layouts, and
 * addToListBack appends further pages.
 */
package ce.salesmanage.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.bean.ItemChange;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.Player;
import ce.salesmanage.utils.SmileyParser;
import ce.salesmanage.view.CustomGridView;

import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 沟通记录列表适配器
 *
 */
public class CommunicateAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list is held by reference, so addToListBack appends into the caller's own list as well.
	 */
	private List<LeaderRec> mList;
	/**
	 * Receives every user action from the rows; getView sends to it without a null check.
	 */
	private Handler mHandler;
	/**
	 * Only passed on to CommGridViewAdapter when a record has several pictures.
	 */
	private int mWindowWidth;
	/**
	 * 0 hides the divider; 1 hides the company header and line and shows the divider; any other
	 * value leaves the inflated layout as is.
	 */
	private int mFlag;
	private BitmapUtils bitmapUtils;
	
	/** 语音相关 */
	private String lastRecordUrl = null;
	/**
	 * Shared by all rows and swapped for a new Player when a different clip is started.
	 */
	private Player player = new Player();
	/**
	 * Icon of the clip last started, kept so it can be reset when that clip is stopped or
	 * finishes.
	 */
	private View viewanim;
	
	public CommunicateAdapter(List<LeaderRec> list,Context context,Handler handler,int windowWidth,int flag){
		this.mContext = context;
		this.mList = list;
		this.mHandler = handler;
		this.mWindowWidth = windowWidth;
		this.mFlag = flag;
		bitmapUtils = new BitmapUtils(context);
	}
	
	/**
     * 添加数据到底部
     * 
     * @param list 传入到list数据
     */
    public void addToListBack(List<LeaderRec> list) {
        // A null or empty page is ignored, so no needless refresh is triggered.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

	@Override
	public int getCount() {
		// Both branches give mList.size(), so this is simply the list size.
		return (mList.size() != 0 ? mList.size() : 0);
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_communicate, null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The holder fields are looked up again on every call, for recycled rows as well as new
		// ones.
		holder.custName = (TextView) convertView.findViewById(R.id.custName);
		holder.salerName = (TextView) convertView.findViewById(R.id.salerName);
		holder.dateStr = (TextView) convertView.findViewById(R.id.dateStr);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.visitType = (TextView) convertView.findViewById(R.id.visitType);
		holder.linkManName = (TextView) convertView.findViewById(R.id.linkManName);
		holder.visitAdd = (TextView) convertView.findViewById(R.id.visitAdd);
		holder.video_length = (TextView) convertView.findViewById(R.id.video_length);
		holder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
		holder.praiseNum = (TextView) convertView.findViewById(R.id.praiseNum);
		holder.ll_visitAdd = (LinearLayout) convertView.findViewById(R.id.ll_visitAdd);
		holder.ll_click_to = (LinearLayout) convertView.findViewById(R.id.ll_click_to);
		holder.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
		holder.rl_video_url = (RelativeLayout) convertView.findViewById(R.id.rl_video_url);
		holder.rl_commentNum = (RelativeLayout) convertView.findViewById(R.id.rl_commentNum);
		holder.rl_praiseNum = (RelativeLayout) convertView.findViewById(R.id.rl_praiseNum);
		holder.rl_company = (RelativeLayout) convertView.findViewById(R.id.rl_company);
		holder.line = convertView.findViewById(R.id.line);
		holder.divider = convertView.findViewById(R.id.divider);
		holder.iv_single_pic = (ImageView) convertView.findViewById(R.id.iv_single_pic);
		holder.gv_pic = (CustomGridView) convertView.findViewById(R.id.gv_pic);
		holder.ll_tips = (LinearLayout) convertView.findViewById(R.id.ll_tips);
		holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
		// Applied on every bind, so a recycled row is reset to the layout this adapter's mode
		// requires.
		if(mFlag == 0){
			holder.divider.setVisibility(View.GONE);
		}else if(mFlag == 1){
			holder.rl_company.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		final LeaderRec data = mList.get(position);
		// A non-zero count shows the number, grey when praiseFlag is "0" and red otherwise; a zero
		// count shows the word 赞 in grey. A null praiseFlag would throw here.
		if(mList.get(position).getPraiseNum() != 0){
			holder.praiseNum.setText(data.getPraiseNum() + "");
			if(data.getPraiseFlag().equals("0")){
				holder.iv_praise.setBackground(mContext.getResources().getDrawable(R.drawable.icon_cz_zan));
				holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.protectColor));
			}else{
				holder.iv_praise.setBackground(mContext.getResources().getDrawable(R.drawable.icon_cz_zan_s));
				holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}else{
			holder.praiseNum.setText("赞");
			holder.iv_praise.setBackground(mContext.getResources().getDrawable(R.drawable.icon_cz_zan));
			holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.protectColor));
		}
		
		// Toggles praise locally and updates the count at once, then asks the handler to sync.
		// Example: count 3 with flag "1" becomes 2 with flag "0"; count 0 with flag "0" becomes 1
		// with flag "1".
		holder.rl_praiseNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(data.getPraiseFlag().equals("1")){
					data.setPraiseFlag("0");
					holder.iv_praise.setBackground(mContext.getResources().getDrawable(R.drawable.icon_cz_zan));
					holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.protectColor));
					// Unliking the only praise drops the count to 0 and shows the word instead of
					// "0".
					if(data.getPraiseNum() == 1){
						holder.praiseNum.setText("赞");
						data.setPraiseNum(0);
					}else{
						ItemChange itemMsgUp = new ItemChange();
						itemMsgUp.setI(data.getPraiseNum());
						data.setPraiseNum(itemMsgUp.getI() -1);
						holder.praiseNum.setText(itemMsgUp.getI() - 1 + "");
						if(data.getPraiseNum() == 0){
							holder.praiseNum.setText("赞");
						}
					}
				}else{
					data.setPraiseFlag("1");
					holder.iv_praise.setBackground(mContext.getResources().getDrawable(R.drawable.icon_cz_zan_s));
					holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.red));
					if(data.getPraiseNum() == 0){
						holder.praiseNum.setText("1");
						data.setPraiseNum(1);
					}else{
						ItemChange itemMsgUp = new ItemChange();
						itemMsgUp.setI(data.getPraiseNum());//等于本来的数字
						data.setPraiseNum(itemMsgUp.getI() + 1);
						holder.praiseNum.setText(itemMsgUp.getI() + 1 + "");
					}
				}
				// what 4 carries only logId; the handler must work out the new state itself,
				// because the record has already been changed here.
				Message msg = Message.obtain();
				msg.what = 4;
				Bundle bundle = new Bundle();
				bundle.putString("logId", mList.get(position).getLogId());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		
		// Binds the remaining fields and listeners from the same list entry.
		setData(holder, position,convertView);
		
		return convertView;
	}
	
	/**
	 * 设置数据
	 */
	@SuppressLint("NewApi")
	private void setData(final ViewHolder holder,final int position, View convertView){
		final LeaderRec bean = mList.get(position);
		holder.custName.setText(bean.getCustName());
		holder.salerName.setText(bean.getSalerName());
		holder.dateStr.setText(bean.getDateStr());
		holder.visitType.setText(bean.getVisitType());
		holder.linkManName.setText(bean.getLinkManName());
		// The ” mark is appended even when the voice block is hidden.
		holder.video_length.setText(bean.getVideoLength() + "”");
		
		//表情
		if(bean.getContent().equals("")){
			// An empty content hides the text view; a null content would throw on the equals call
			// above.
			holder.content.setVisibility(View.GONE);
		}else{
			holder.content.setVisibility(View.VISIBLE);
			//表情
			SmileyParser smileyParser = new SmileyParser(mContext);
			// The content goes through SmileyParser.replace, and its result is what the view
			// shows.
			holder.content.setText(smileyParser.replace(bean.getContent()));
		}
		
		if(bean.getCommentNum() != 0){
			// A zero count shows the word 评论 instead of a number.
			holder.commentNum.setText(bean.getCommentNum() + "");
		}else{
			holder.commentNum.setText("评论");
		}
		
		if(bean.getVisitAdd().equals("")){
			// An empty address hides the address row, which also takes its click listener out of
			// reach.
			holder.ll_visitAdd.setVisibility(View.GONE);
		}else{
			holder.ll_visitAdd.setVisibility(View.VISIBLE);
			holder.visitAdd.setText(bean.getVisitAdd());
		}
		
		if(bean.getVideoURL().equals("")){
			holder.rl_video.setVisibility(View.GONE);
		}else{
			holder.rl_video.setVisibility(View.VISIBLE);
			// The URL stored as the tag is what the click listener compares to decide whether the
			// same clip was tapped.
			holder.rl_video_url.setTag(bean.getVideoURL());
			
			// Throws NumberFormatException if videoLength is not an integer. The bubble background
			// is picked by 30-second band, e.g. 45 falls in 31_60; values below 0 or above 120
			// leave the background unchanged.
			int length = Integer.parseInt(bean.getVideoLength());
			if(length >= 0 && length <= 30){
				holder.rl_video_url.setBackground(mContext.getResources().getDrawable(R.drawable.btn_gtjl_luyin_0_30));
			}else if(length > 30 && length <= 60){
				holder.rl_video_url.setBackground(mContext.getResources().getDrawable(R.drawable.btn_gtjl_luyin_31_60));
			}else if(length > 60 && length <= 90){
				holder.rl_video_url.setBackground(mContext.getResources().getDrawable(R.drawable.btn_gtjl_luyin_61_90));
			}else if(length > 90 && length <= 120){
				holder.rl_video_url.setBackground(mContext.getResources().getDrawable(R.drawable.btn_gtjl_luyin_91_120));
			}
		 
			//点击图标播放语音
			holder.rl_video_url.setOnClickListener(new View.OnClickListener() {
				// 若语音a正在播放时点击语音b，需要停止a
				@Override
				public void onClick(View v) {
					// 判断是否为第一次播放，如果为空，则为第一次
					if (lastRecordUrl == null) {
						// 开启动画
						startVolumeAnim(v);
						// First play since start or since the last clip finished: animate and
						// stream this clip.
						playRecord(bean, player);
						lastRecordUrl = (String) v.getTag();
					} else {
						// 说明不是第一次播放
						if (lastRecordUrl.equals((String) v.getTag())) {
							// 同一条语音被点击，如果正在播放则暂停
							if (player.mediaPlayer.isPlaying()) {
								// Tapping the clip that is playing pauses it and puts back the
								// static icon.
								player.pause();
								v.findViewById(R.id.id_recorder_anim).setBackgroundResource(R.drawable.icon_gtjl_yuyin);
							} else {
								// 开启动画，并继续播放录音
								
								startVolumeAnim(v);
								// Tapping the same, paused clip resumes it on the same Player.
								player.play();
							}

						} else {
							//不是同一条语音
							//判断上条录音是否还在播放,是则停止,反之.
							if (player.mediaPlayer.isPlaying()) {
								// Must run before startVolumeAnim below, because viewanim still
								// points at the old clip's icon here.
								player.stop();
								viewanim.setBackgroundResource(R.drawable.icon_gtjl_yuyin);
							}
							// A fresh Player is used for the new clip, and the stopped one is
							// dropped.
							player = new Player();
							// 开启动画，并开始进行录音的播放
							startVolumeAnim(v);
							playRecord(bean, player);
							// Recorded after play starts, so the next tap on this row is treated
							// as pause or resume.
							lastRecordUrl = (String) v.getTag();
						}
					}
				}
				
				/**
				 * 传入路径，播放
				 */
				private void playRecord(LeaderRec bean, Player player) {
					// When the clip ends, the icon is reset and lastRecordUrl is cleared, so the
					// next tap restarts playback instead of calling play on a finished player.
					player.playUrl(bean.getVideoURL(), new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							viewanim.setBackground(mContext.getResources().getDrawable(R.drawable.icon_gtjl_yuyin));
							//播放结束后置空，否则再次点击同一条语音时不会重新调用playRecord，语音就不会被播放
							lastRecordUrl = null;
						}
					});
				}
				
				/**
				 * 动画
				 * @param v 需要为动画设置的控件
				 */
				private void startVolumeAnim(View v) {
					// v is the tapped rl_video_url, so this finds the icon inside the tapped row
					// only.
					viewanim = v.findViewById(R.id.id_recorder_anim);
					viewanim.setBackgroundResource(R.drawable.play);
					// The cast requires R.drawable.play to be an animation-list drawable.
					AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
					drawable.start();
				}
			});
		}
		//图片
		if(bean.getPictureList().size() != 0){
			//一张图片时特殊处理
			if(bean.getPictureList().size() == 1){
				// A single picture is shown large from its big URL; a tap sends what 2 with
				// position 0 and the whole list.
				holder.gv_pic.setVisibility(View.GONE);
				holder.iv_single_pic.setVisibility(View.VISIBLE);
				bitmapUtils.display(holder.iv_single_pic, bean.getPictureList().get(0).getBigUrlPath());
				holder.iv_single_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = Message.obtain();
						msg.what = 2;
						Bundle bundle = new Bundle();
						bundle.putInt("position", 0);
						bundle.putSerializable("picList", (Serializable) bean.getPictureList());
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				});
			}else{
				holder.iv_single_pic.setVisibility(View.GONE);
				holder.gv_pic.setVisibility(View.VISIBLE);
				// Several pictures get a new grid adapter on every bind.
				CommGridViewAdapter adapter = new CommGridViewAdapter(bean.getPictureList(), mContext, mWindowWidth);
				holder.gv_pic.setAdapter(adapter);
				holder.gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Here position is the grid index, which shadows the row position, so the
						// viewer opens at the tapped picture.
						Message msg = Message.obtain();
						msg.what = 2;
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putSerializable("picList", (Serializable) bean.getPictureList());
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				});
			}
		}else{
			// With no pictures both views are hidden; a null picture list would throw on the size
			// check above.
			holder.iv_single_pic.setVisibility(View.GONE);
			holder.gv_pic.setVisibility(View.GONE);
		}
		
		//点击定位放大
		holder.ll_visitAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown first and then its window content is replaced with the
				// address layout.
				final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
				dialog.show();
				Window window = dialog.getWindow();
		        window.setContentView(R.layout.dialog_gtjl_dingwei);
		        
		        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
		        TextView tv_add = (TextView) window.findViewById(R.id.tv_add);
		        tv_add.setText(bean.getVisitAdd());
		        //设置关闭dialog监听事件
		        iv_close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Closing is done only through the close icon's listener.
						dialog.cancel();
					}
				});
			}
		});
		
		//评论列表
		holder.rl_commentNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// what 3 opens comments on the record itself, so the reply target id and name are
				// sent empty.
				Message msg = Message.obtain();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("logId", bean.getLogId());
				bundle.putString("custId", bean.getCustId());
				bundle.putString("replyToPeopleId", "");
				bundle.putString("replyToPeopleName", "");
				bundle.putInt("position", position);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		
		//日志详情
		holder.ll_click_to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// what 1 sends a full snapshot of the record, including its current praise state
				// and row position.
				Message msg = Message.obtain();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("custName", bean.getCustName());
				bundle.putString("salerName", bean.getSalerName());
				bundle.putString("dateStr", bean.getDateStr());
				bundle.putString("content", bean.getContent());
				bundle.putString("visitType", bean.getVisitType());
				bundle.putString("linkManName", bean.getLinkManName());
				bundle.putString("visitAdd", bean.getVisitAdd());
				bundle.putString("videoUrl", bean.getVideoURL());
				bundle.putString("logId", bean.getLogId());
				bundle.putString("custId", bean.getCustId());
				bundle.putString("praiseFlag", bean.getPraiseFlag());
				bundle.putString("videoLength", bean.getVideoLength());
				bundle.putInt("praiseNum", bean.getPraiseNum());
				bundle.putInt("position", position);
				bundle.putSerializable("picList", (Serializable) bean.getPictureList());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		
		//日志详情
		holder.ll_tips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row header sends the same detail message as ll_click_to.
				Message msg = Message.obtain();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("custName", bean.getCustName());
				bundle.putString("salerName", bean.getSalerName());
				bundle.putString("dateStr", bean.getDateStr());
				bundle.putString("content", bean.getContent());
				bundle.putString("visitType", bean.getVisitType());
				bundle.putString("linkManName", bean.getLinkManName());
				bundle.putString("visitAdd", bean.getVisitAdd());
				bundle.putString("videoUrl", bean.getVideoURL());
				bundle.putString("logId", bean.getLogId());
				bundle.putString("custId", bean.getCustId());
				bundle.putString("praiseFlag", bean.getPraiseFlag());
				bundle.putString("videoLength", bean.getVideoLength());
				bundle.putInt("praiseNum", bean.getPraiseNum());
				bundle.putInt("position", position);
				bundle.putSerializable("picList", (Serializable) bean.getPictureList());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		
		//跳转到公司日志
		holder.rl_company.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// what 5 sends only the customer name, id and row position.
				Message msg = Message.obtain();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("custName", bean.getCustName());
				bundle.putString("custId", bean.getCustId());
				bundle.putInt("position", position);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Filled afresh from the row view on each getView and stored as the row's tag.
	 */
	public static class ViewHolder{
		/** 段落1 **/
		RelativeLayout rl_company;		//点击跳转到公司日志
		TextView custName;		//公司名称
		TextView salerName;		//业务员姓名
		TextView dateStr;		//拜访时间
		TextView content;		//客户反馈
		TextView visitType;		//拜访方式
		TextView linkManName;	//联系人姓名
		RelativeLayout rl_praiseNum;		//赞布局
		RelativeLayout rl_commentNum;		//评论布局
		TextView visitAdd;		//定位地址
		RelativeLayout rl_video;		//语音布局
		RelativeLayout rl_video_url;	//语音图片
		TextView video_length;	//语音时间长度
		TextView commentNum;	//评论数量
		TextView praiseNum;		//赞
		LinearLayout ll_visitAdd;		//点击地址
		LinearLayout ll_click_to;		//点击查看具体日志详情
		LinearLayout ll_tips;			//点击头部跳转至日志详情
		ImageView iv_single_pic;		//单独一张图
		CustomGridView gv_pic;		//多张图
		
		/** 段落2 */
		View line;
		View divider;				//分割线
		
		//赞心形
		ImageView iv_praise;		
	}
}
