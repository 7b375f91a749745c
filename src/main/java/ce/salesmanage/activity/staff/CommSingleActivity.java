/*
 * Displays one communication record from the intent extras, then loads its comment and praise
 * lists from the server and lets the user toggle their own praise. getContentView reads every
 * extra before initView builds the title, header, tab lists and bottom praise bar in that order.
 * All three requests go through the inherited post, and the shared flag field tells onSuccess
 * which kind of response to expect: 0 for the comment list, 1 for the praise list, 2 for a praise
 * toggle. Coming back from ReplyActivity or restarting the activity reloads the comment list.
 */
package ce.salesmanage.activity.staff;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.CommGridViewAdapter;
import ce.salesmanage.adapter.CommSingleAdapter;
import ce.salesmanage.adapter.PraiseListAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.PicPathBean;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.utils.Player;
import ce.salesmanage.utils.SmileyParser;
import ce.salesmanage.view.CustomGridView;
import ce.salesmanage.view.CustomListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沟通单例
 */
public class CommSingleActivity extends BaseHomeActivity implements
		OnClickListener {
	private String custName;
	private String salerName;
	private String dateStr;
	private String content;
	private String visitType;
	private String linkManName;
	private String visitAdd;
	private CustomGridView gv_pic;
	private ImageView iv_single_pic;
	private BitmapUtils bitmapUtils;
	private List<PicPathBean> picList;
	private TextView comment_num;
	private TextView zan_num;
	private CustomListView listview;
	private CustomListView listview_praise;
	private TextView comment;
	private TextView zan;
	private View line_comment;
	private View line_zan;
	private String videoUrl;
	private String videoLength;
	private View viewanim;
	private String logId;
	private String custId;
	private LinearLayout top_view;
	private String praiseFlag;
	private ImageView praistPic;
	private TextView praise_num;
	/**
	 * Local praise count, seeded from the extras and moved by exactly one on each successful
	 * toggle; the praise-list response never writes it back.
	 */
	private int praiseNumber;
	/**
	 * Single request selector written just before each post, so onSuccess and onFailure always
	 * read the kind of the most recently started request.
	 */
	private int flag = 0;

	@Override
	protected int getContentView() {
		Bundle bundle = getIntent().getExtras();
		custName = bundle.getString("custName");
		salerName = bundle.getString("salerName");
		dateStr = bundle.getString("dateStr");
		content = bundle.getString("content");
		visitType = bundle.getString("visitType");
		linkManName = bundle.getString("linkManName");
		visitAdd = bundle.getString("visitAdd");
		videoUrl = bundle.getString("videoUrl");
		logId = bundle.getString("logId");
		custId = bundle.getString("custId");
		praiseFlag = bundle.getString("praiseFlag");
		videoLength = bundle.getString("videoLength");
		// Bundle.getInt gives 0 when "praiseNum" is absent, and the bottom bar then shows the word
		// 赞 instead of a number.
		praiseNumber = bundle.getInt("praiseNum");
		// Unchecked cast; picList must not be null, because initTopView calls size() on it without
		// a check.
		picList = (List<PicPathBean>) bundle.getSerializable("picList");
		return R.layout.activity_comm_single;
	}

	@Override
	protected void initView(View view) {
		initTopTitle();
		initTopView();
		initListView();
		initBottomView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the comment list each time the activity comes back to the front, then calls the
		// inherited dialogCancel.
		request();
		dialogCancel();
	}

	/**
	 * 初始化底部控件
	 */
	private void initBottomView() {
		praise_num = (TextView) findViewById(R.id.praise_num);
		praistPic = (ImageView) findViewById(R.id.praisePic);
		top_view = (LinearLayout) findViewById(R.id.top_view);
		// Sets the unpraised look first, so a praiseFlag that is neither "0" nor "1" keeps this
		// look with the raw count; praiseFlag must not be null.
		praistPic.setBackground(getResources().getDrawable(
				R.drawable.icon_cz_zan));
		praise_num.setTextColor(getResources().getColor(R.color.protectColor));
		praise_num.setText(praiseNumber + "");
		if (praiseFlag.equals("0")) {
			// With no praises the label shows the word 赞 rather than "0"; a count of 3 shows "3".
			if (praiseNumber == 0) {
				praise_num.setText("赞");
			} else {
				praise_num.setText(praiseNumber + "");
			}
			praistPic.setBackground(getResources().getDrawable(
					R.drawable.icon_cz_zan));
			praise_num.setTextColor(getResources()
					.getColor(R.color.protectColor));
		} else if (praiseFlag.equals("1")) {
			praise_num.setText(praiseNumber + "");
			praistPic.setBackground(getResources().getDrawable(
					R.drawable.icon_cz_zan_s));
			praise_num.setTextColor(getResources().getColor(R.color.red));
		}
	}

	/**
	 * 初始化ListView控件
	 */
	private void initListView() {
		listview = (CustomListView) findViewById(R.id.lv_comment);
		listview_praise = (CustomListView) findViewById(R.id.lv_praise);
		RelativeLayout rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		RelativeLayout rl_zan = (RelativeLayout) findViewById(R.id.rl_zan);
		comment = (TextView) findViewById(R.id.comment);
		comment_num = (TextView) findViewById(R.id.comment_num);
		zan = (TextView) findViewById(R.id.zan);
		zan_num = (TextView) findViewById(R.id.zan_num);
		line_comment = findViewById(R.id.line_comment);
		line_zan = findViewById(R.id.line_zan);
		// Starting tab count from the extras; setPraiseData later replaces it with the size of the
		// fetched list.
		zan_num.setText(praiseNumber + "");
		rl_comment.setOnClickListener(this);
		rl_zan.setOnClickListener(this);

	}

	/**
	 * 初始化头部控件
	 */
	private void initTopView() {
		bitmapUtils = new BitmapUtils(this);
		TextView tv_custName = (TextView) findViewById(R.id.custName);
		TextView tv_salerName = (TextView) findViewById(R.id.salerName);
		TextView tv_dateStr = (TextView) findViewById(R.id.dateStr);
		TextView tv_content = (TextView) findViewById(R.id.content);
		TextView tv_visitType = (TextView) findViewById(R.id.visitType);
		TextView tv_linkManName = (TextView) findViewById(R.id.linkManName);
		TextView tv_visitAdd = (TextView) findViewById(R.id.visitAdd);
		LinearLayout ll_visitAdd = (LinearLayout) findViewById(R.id.ll_visitAdd);
		RelativeLayout rl_video = (RelativeLayout) findViewById(R.id.rl_video);
		RelativeLayout rl_video_url = (RelativeLayout) findViewById(R.id.rl_video_url);
		TextView video_length = (TextView) findViewById(R.id.video_length);
		findViewById(R.id.iv_open).setVisibility(View.GONE);
		iv_single_pic = (ImageView) findViewById(R.id.iv_single_pic);
		gv_pic = (CustomGridView) findViewById(R.id.gv_pic);
		tv_custName.setText(custName);
		tv_salerName.setText(salerName);
		tv_dateStr.setText(dateStr);
		// The closing quote character is appended directly to the raw length text.
		video_length.setText(videoLength+"”");
		tv_visitType.setText(visitType);
		tv_linkManName.setText(linkManName);
		// content, visitAdd and videoUrl must not be null; an empty string hides the matching
		// section.
		if (content.equals("")) {
			tv_content.setVisibility(View.GONE);
		} else {
			tv_content.setVisibility(View.VISIBLE);
			SmileyParser smileyParser = new SmileyParser(CommSingleActivity.this);
			tv_content.setText(smileyParser.replace(content));
		}
		if (visitAdd.equals("")) {
			ll_visitAdd.setVisibility(View.GONE);
		} else {
			ll_visitAdd.setVisibility(View.VISIBLE);
			tv_visitAdd.setText(visitAdd);
		}
		if (videoUrl.equals("")) {
			rl_video.setVisibility(View.GONE);
		} else {
			rl_video.setVisibility(View.VISIBLE);
			// Throws NumberFormatException if videoLength is not an integer while videoUrl is
			// non-empty. The value picks a background bucket, so 45 gives the 31–60 drawable;
			// values below 1 or above 120 keep the layout's default background.
			int length = Integer.parseInt(videoLength);
			if (length > 0 && length <= 30) {
				rl_video_url.setBackground(getResources().getDrawable( R.drawable.btn_gtjl_luyin_0_30));
			} else if (length > 30 && length <= 60) {
				rl_video_url.setBackground(getResources().getDrawable( R.drawable.btn_gtjl_luyin_31_60));
			} else if (length > 60 && length <= 90) {
				rl_video_url.setBackground(getResources().getDrawable( R.drawable.btn_gtjl_luyin_61_90));
			} else if (length > 90 && length <= 120) {
				rl_video_url.setBackground(getResources().getDrawable( R.drawable.btn_gtjl_luyin_91_120));
			}
			rl_video_url.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Puts the previous play animation back to the static icon before it is
					// restarted; the lookup below always returns the same view id.
					if (viewanim != null) {
						viewanim.setBackground(getResources().getDrawable( R.drawable.icon_gtjl_yuyin));
						viewanim = null;
					}
					viewanim = findViewById(R.id.id_recorder_anim);
					viewanim.setBackgroundResource(R.drawable.play);
					AnimationDrawable drawable = (AnimationDrawable) viewanim .getBackground();
					drawable.start();
					// A new Player is created for every click; the completion callback below
					// restores the static icon on the shared viewanim view.
					Player player = new Player();
					player.playUrl(videoUrl, new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							viewanim.setBackground(getResources().getDrawable( R.drawable.icon_gtjl_yuyin));
						}
					});
				}
			});
		}
		// One picture shows as a single large image and two or more use the grid; an empty list
		// hides both.
		if (picList.size() != 0) {
			if (picList.size() == 1) {
				gv_pic.setVisibility(View.GONE);
				iv_single_pic.setVisibility(View.VISIBLE);
				bitmapUtils.display(iv_single_pic, picList.get(0)
						.getBigUrlPath());
				iv_single_pic.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the full-size viewer at index 0 and passes the whole list.
						Intent intent = new Intent(CommSingleActivity.this,
								ShowBigPicActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("position", 0);
						bundle.putSerializable("picList",
								(Serializable) picList);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			} else {
				iv_single_pic.setVisibility(View.GONE);
				gv_pic.setVisibility(View.VISIBLE);
				// windowWidth is an inherited field handed to the adapter together with the list.
				CommGridViewAdapter adapter = new CommGridViewAdapter(picList,
						CommSingleActivity.this, windowWidth);
				gv_pic.setAdapter(adapter);
				gv_pic.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(CommSingleActivity.this,
								ShowBigPicActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putSerializable("picList",
								(Serializable) picList);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		} else {
			iv_single_pic.setVisibility(View.GONE);
			gv_pic.setVisibility(View.GONE);
		}
		ll_visitAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(
						CommSingleActivity.this).create();
				// The custom layout is set on the dialog's window after show(), which replaces the
				// default dialog content; the close icon cancels the dialog.
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_gtjl_dingwei);
				ImageView iv_close = (ImageView) window .findViewById(R.id.iv_close);
				TextView tv_add = (TextView) window.findViewById(R.id.tv_add);
				tv_add.setText(visitAdd);
				iv_close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}
		});
	}

	/**
	 * 初始化TopTitle
	 */
	private void initTopTitle() {
		LinearLayout ll_protect = (LinearLayout) findViewById(R.id.ll_protect);
		ll_protect.setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		findViewById(R.id.iv_search).setVisibility(View.GONE);
		tv_title.setText("沟通记录");
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returns RESULT_OK with an empty intent so that the calling screen gets a result
				// when it starts this screen for one.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void request() {
		// Marks the next response as the comment list, so onSuccess passes it to setData.
		flag = 0;
		String url = host+getString(R.string.url_communicate_single);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("logId", logId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	@Override
	protected void onSuccess(String json) {
		// flag 0 and 1 parse the body into Leader. Parse errors are caught and printed, and the
		// list on screen is then left unchanged.
		if (flag == 0) {
			Logger.i("commSingle=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 1) {
			Logger.i("commSinglePraise=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				setPraiseData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 2) {
			// flag 2 never reads the response body and flips the state locally. For example,
			// unpraised with a count of 3 becomes red with both labels showing "4" and praiseFlag
			// "1".
			if (praiseFlag.equals("0")) {
				praistPic.setBackground(getResources().getDrawable(
						R.drawable.icon_cz_zan_s));
				praise_num.setTextColor(getResources().getColor(R.color.red));
				zan_num.setText((praiseNumber + 1) + "");
				praise_num.setText((praiseNumber + 1) + "");
				praiseNumber++;
				praiseFlag = "1";
			} else {
				praistPic.setBackground(getResources().getDrawable(
						R.drawable.icon_cz_zan));
				praise_num.setTextColor(getResources().getColor(
						R.color.protectColor));
				// Dropping from 1 to 0 shows the word 赞 in the bottom bar, while the tab count
				// shows "0".
				if(praiseNumber-1==0){
					praise_num.setText("赞");
				}else{
					praise_num.setText((praiseNumber - 1) + "");
				}
				zan_num.setText((praiseNumber - 1) + "");
				praiseNumber--;
				praiseFlag = "0";
			}
		}

	}

	/**
	 * 设置点赞数据
	 * 
	 * @param bean
	 */
	private void setPraiseData(Leader bean) {
		// getResult() must not be null; its size becomes the praise tab count, but praiseNumber is
		// not changed.
		PraiseListAdapter adapter = new PraiseListAdapter(bean.getResult(),
				this);
		listview_praise.setAdapter(adapter);
		zan_num.setText(bean.getResult().size() + "");
	}

	/**
	 * 设置评论数据
	 * 
	 * @param bean
	 */
	private void setData(Leader bean) {
		// The handler is passed to the adapter so that a row can send a what==1 message, which
		// opens ReplyActivity.
		CommSingleAdapter adapter = new CommSingleAdapter(bean.getResult(),
				handler, this);
		listview.setAdapter(adapter);
		comment_num.setText(bean.getResult().size() + "");
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Only failed praise toggles are reported to the user; a failed list load leaves the
		// screen as it was.
		if(flag==2){
			Toast.makeText(CommSingleActivity.this, "操作失败", Toast.LENGTH_SHORT)
			.show();
		}
	}

	/**
	 * 点赞
	 * 
	 * @param view
	 */
	public void praise(View view) {
		// The View argument is ignored; each call sends one toggle request for this logId.
		requestZanNum();
	}

	// 赞接口请求服务器
	private void requestZanNum() {
		// Marks the next response as a toggle result; the UI changes only in onSuccess, after the
		// server answers.
		flag = 2;
		String url = host+getString(R.string.url_praise);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("logId", logId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	/**
	 * 评论
	 * 
	 * @param view
	 */
	public void comment(View view) {
		Intent intent = new Intent(CommSingleActivity.this, ReplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("logId", logId);
		bundle.putString("custId", custId);
		// Both reply-target fields are empty strings here, while replies started through the
		// handler take theirs from the message data.
		bundle.putString("replyToPeopleId", "");
		bundle.putString("replyToPeopleName", "");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST);

	}

	@Override
	protected void onActivityResult(int requestCode, int arg1, Intent arg2) {
		super.onActivityResult(requestCode, arg1, arg2);
		// Both the comment and reply request codes reload the comment list; the result code and
		// data are ignored, so it also reloads when the user backs out.
		switch (requestCode) {
		case REQUEST:
			request();
			break;
		case REQUEST_REPLY:
			request();
			break;
		default:
			break;
		}
	}

	protected static final int REQUEST = 0;
	protected static final int REQUEST_REPLY = 1;
	/**
	 * Adds logId and custId to the Bundle carried by the adapter's message, then starts
	 * ReplyActivity with it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				bundle.putString("logId", logId);
				bundle.putString("custId", custId);
				Intent intent = new Intent(CommSingleActivity.this,
						ReplyActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_REPLY);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Either tab first hides both lists and greys both headers if one of them is showing, so
		// only the chosen tab is highlighted afterwards.
		switch (v.getId()) {
		case R.id.rl_comment:
			if (listview.isShown() || listview_praise.isShown()) {
				listview.setVisibility(View.GONE);
				listview_praise.setVisibility(View.GONE);
				changeCommentState();
				changePraiseState();
			}
			listview.setVisibility(View.VISIBLE);
			top_view.setFocusable(true);
			top_view.setFocusableInTouchMode(true);
			// Focus is moved to the header view after the comment list is shown again.
			top_view.requestFocus();
			comment.setTextColor(getResources()
					.getColor(R.color.color_locate_button));
			comment_num.setTextColor(getResources().getColor(
					R.color.color_locate_button));
			line_comment.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_zan:
			if (listview.isShown() || listview_praise.isShown()) {
				listview.setVisibility(View.GONE);
				listview_praise.setVisibility(View.GONE);
				changeCommentState();
				changePraiseState();
			}
			listview_praise.setVisibility(View.VISIBLE);
			zan.setTextColor(getResources()
					.getColor(R.color.color_locate_button));
			zan_num.setTextColor(getResources().getColor(
					R.color.color_locate_button));
			line_zan.setVisibility(View.VISIBLE);
			// The praise tab fetches the list again on every tap; the comment tab reuses the data
			// already loaded.
			requestPraise();
			break;
		}
	}

	/**
	 * 请求点赞列表
	 */
	private void requestPraise() {
		// Marks the next response as the praise list, so onSuccess passes it to setPraiseData.
		flag = 1;
		String url = host+getString(R.string.url_praise_list);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("logId", logId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, true);
	}

	/**
	 * 点赞列表切换成灰色
	 */
	private void changePraiseState() {
		// Greys the praise tab label and count and hides its underline; changeCommentState below
		// does the same for the comment tab.
		zan.setTextColor(getResources().getColor(R.color.text_num));
		zan_num.setTextColor(getResources().getColor(R.color.text_num));
		line_zan.setVisibility(View.GONE);
	}

	/**
	 * 评论列表切换成灰色
	 */
	private void changeCommentState() {
		comment.setTextColor(getResources().getColor(R.color.text_num));
		comment_num.setTextColor(getResources().getColor(R.color.text_num));
		line_comment.setVisibility(View.GONE);
	}

}
