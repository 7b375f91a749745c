/*
 * Collects a follow-up record for a customer: free text with inserted smileys, photos from the
 * camera or album held in the shared Bimp list, an optional visit address from the map screen, and
 * one press-and-hold voice clip capped at 120 seconds. getContentView copies the customer and
 * contact extras into fields that requestNet and onSuccess read later. The press handler, a Timer
 * task and the recorder's Handler coordinate through shared fields (mIsRecording, mIsLittleTime,
 * mIsSendVoice, time, fileRecord). Tapping done posts a JSON body plus file parts, and onSuccess
 * then reopens a customer info screen chosen by tag.
 */
package ce.salesmanage.activity.staff;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgCustomerInfoActivity;
import ce.salesmanage.adapter.PicDisplayAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.ImageItem;
import ce.salesmanage.utils.Bimp;
import ce.salesmanage.utils.FileUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.utils.RecorderAndPlayUtil;
import ce.salesmanage.utils.SmileyParser;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录下一步动作
 */

public class RecordNextActivity extends BaseHomeActivity implements View.OnClickListener{

    private GridView mGridView;
    private PicDisplayAdapter adapter;
    private String custId;
    private String custName;
    private String linkManId;
    private String linkManName;
    private EditText et_content;
    /**
     * Turns tokens such as "[bq_1]" into the text that insertIntoEditText places at the cursor.
     */
    private SmileyParser smileyParser=new SmileyParser(this);
    /**
     * Request codes that onActivityResult uses to tell the camera result from the album result.
     */
    private final int CAMERA_CODE = 1;
    private final int PIC_CODE = 2;
    private List<ImageItem> mList = new ArrayList<ImageItem>();
    private RecorderAndPlayUtil mRecorder = null;
    private View viewanim;
    private TextView mShowTime;
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    private File fileRecord;
    /**
     * Non-null for about one second after each press; while it exists, a new press is consumed and
     * starts nothing.
     */
    private Thread mDelayedThread = null;
    /**
     * True from the start of a recording until it is stopped by release, by an error or by the
     * countdown reaching zero.
     */
    private boolean mIsRecording = false;
    /**
     * Set on press and cleared by the first timer tick one second later, so a clip released within
     * a second counts as too short.
     */
    private boolean mIsLittleTime = false;
    /**
     * Set by a click on the record button or by the countdown ending; read and cleared when the
     * recorder reports message 2.
     */
    private boolean mIsSendVoice = false;
    private LinearLayout mRecorderLayout = null;
	private TextView visitAdd,video_length;
	private String address = "";
	/**
	 * Request code for the map screen whose result carries the chosen address.
	 */
	protected static final int REQUEST = 0;
	/**
	 * Created on the main thread, so timer ticks post their view updates through it instead of
	 * touching views from the timer thread.
	 */
	Handler handler=new Handler();
	private String visitType;
	private String tag;
	private String tagFrom;
	private String oldOrNew;
	/**
	 * Countdown value written by the timer on each tick; 120 minus time is the clip length shown
	 * and sent, and deleting the clip resets it to 120.
	 */
	private int time=120;

    /**
     * Reads the launching intent's extras into fields, then returns the layout id. onSuccess calls
     * tag.equals, so the intent must supply "tag".
     */
    @Override
    protected int getContentView() {
    	Intent intent=getIntent();
    	custName=intent.getStringExtra("custName");
    	custId=intent.getStringExtra("custId");
    	linkManId=intent.getStringExtra("linkManId");
    	linkManName=intent.getStringExtra("linkManName");
    	visitType=intent.getStringExtra("visitType");
    	tag=intent.getStringExtra("tag");
    	tagFrom=intent.getStringExtra("tagFrom");
    	oldOrNew=intent.getStringExtra("oldOrNew");
        return R.layout.activity_record_next;
    }

    @Override
    protected void initView(View view) {
    	initTopTitle();
    	initContent();
        initGridView();
        // The selected-picture list and its shown count are shared and static, so both are reset
        // here to drop images left over from an earlier screen.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
    }

    private void initContent() {
    	et_content=(EditText) findViewById(R.id.et_content);
    	// Touching the text hides the recording panel; returning false still lets the EditText
    	// take focus and move its cursor.
    	et_content.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				findViewById(R.id.rl_record).setVisibility(View.GONE);
				return false;
			}
		});
    	// Caps the typed content at 200 characters.
    	et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
    	visitAdd=(TextView) findViewById(R.id.visitAdd);
    	findViewById(R.id.ll_add_delete).setOnClickListener(this);
    	ImageView iv_luyin=(ImageView) findViewById(R.id.iv_luyin);
    	iv_luyin.setOnClickListener(this);
    	video_length=(TextView) findViewById(R.id.video_length);
    	mShowTime = (TextView)findViewById(R.id.tv_time);
    	mShowTime.setText("0\"");
    	mRecorderLayout = (LinearLayout)findViewById(R.id.recorder_layout);
    	// Builds mRecorder here, before the record button's listeners can fire and use it.
    	recordIng();
    	findViewById(R.id.iv_play).setOnClickListener(this);
    	findViewById(R.id.ll_yuyin_delete).setOnClickListener(this);
    	findViewById(R.id.ll_bq_1).setOnClickListener(this);
    	findViewById(R.id.ll_bq_2).setOnClickListener(this);
    	findViewById(R.id.ll_bq_3).setOnClickListener(this);
    	findViewById(R.id.ll_bq_4).setOnClickListener(this);
    	findViewById(R.id.ll_bq_5).setOnClickListener(this);
    	findViewById(R.id.ll_bq_6).setOnClickListener(this);
    	findViewById(R.id.ll_bq_7).setOnClickListener(this);
    	findViewById(R.id.ll_bq_8).setOnClickListener(this);
    	// Press and hold to record: ACTION_DOWN starts the recorder and the countdown, and
    	// ACTION_UP stops them. Returning false leaves the view's own click handling in place, so
    	// onClick also runs for this button.
    	iv_luyin.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
		            if (mDelayedThread != null) {
		                return true;
		            }
		          
		            // Sleeps one second and then clears itself, which makes presses less than a
		            // second apart ignored.
		            mDelayedThread = new Thread(new Runnable() {
		                @Override
		                public void run() {
		                    try {
		                        Thread.sleep(1000);
		                    } catch (InterruptedException e) {
		                        e.printStackTrace();
		                    } finally {
		                        mDelayedThread = null;
		                    }
		                }
		            });
		            mDelayedThread.start();
		            mIsRecording = true;
		            mIsLittleTime = true;
		            // Counts i down from 120, once per second. For example, after 5 ticks i is 115
		            // and the label shows 5".
		            mTimerTask = new TimerTask() {
		                int i = 120;
		               
		                @Override
		                public void run() {
		                    mIsLittleTime = false;
		                    i--;
		                    handler.post(new Runnable() {
		                        @Override
		                        public void run() {
		                            mShowTime.setText((120 - i) + "\"");
		                            
		                            // Warns of the time left on even seconds under eleven, that is
		                            // at i = 10, 8, 6, 4 and 2.
		                            if (i<11&&i != 0 && (i % 2) == 0) {
		                                int recordtime = i;
		                                String info = "还剩" + recordtime + "秒录音结束";
		                                Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
		                            }
		                            
		                        }
		                    });
		                    // Written on the timer thread; ACTION_UP and requestNet read it to
		                    // work out the clip length.
		                    time=i;
		                    // After 120 ticks the recording stops by itself: it cancels the timer,
		                    // stops the recorder, shows the clip panel with 120", and clears
		                    // mIsRecording so a later release does not stop it twice.
		                    if (i == 0) {
		                        mIsSendVoice = true;
		                        handler.post(new Runnable() {
		                            @Override
		                            public void run() {
		                               
		                                Toast.makeText(getApplicationContext(),"录音结束", Toast.LENGTH_SHORT).show();
		                                mTimer.cancel();
		                                mTimerTask.cancel();
		                                mRecorderLayout.setVisibility(View.GONE);
		                                findViewById(R.id.rl_video).setVisibility(View.VISIBLE);
		                                findViewById(R.id.tv_talk).setVisibility(View.VISIBLE);
		                                mShowTime.setText("0\"");
		                                mIsRecording = false;
		                                mRecorder.stopRecording();
		                                video_length.setText(120+ "\"");
		                            }
		                        });
		                    }
		                    // Cancels the timer if ticks continue past zero.
		                    if(i<0){
		                    	mTimer.cancel();
			                    mTimerTask.cancel();
		                    }
		                }
			            };
		                // Starts recording first, then schedules the first tick one second later
		                // and repeats every second. Timer(true) runs as a daemon thread.
		                mRecorder.startRecording();
		                mTimer = new Timer(true);
				        mTimer.schedule(mTimerTask, 1000, 1000);
		                mRecorderLayout.setVisibility(View.VISIBLE);
		                findViewById(R.id.tv_talk).setVisibility(View.GONE);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					// Skips stopping when the countdown already ended the recording.
					if (mIsRecording) {
						initRecording();
		                     
		            }
					// Shows 120 minus time. A release after 7 ticks leaves time at 113, giving 7".
					// Before the first tick, time keeps its last value, which is 120 on first use
					// and gives 0".
					video_length.setText(120+-time+"\"");
					findViewById(R.id.rl_video).setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
    }
    /**
     * Creates the recorder and handles its status messages. Each negative code stops the recording
     * through initRecording and toasts the matching error text.
     */
    private void recordIng() {
    	mRecorder = new RecorderAndPlayUtil();
        mRecorder.getRecorder().setHandle(
                new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        switch (msg.what) {
                           
                            case -6:
                            	initRecording();
                                Toast.makeText(getApplicationContext(), "文件写入出错", Toast.LENGTH_SHORT).show();
                                break;
                            case -5:
                            	initRecording();
                                Toast.makeText(getApplicationContext(), "编码出错", Toast.LENGTH_SHORT).show();
                                break;
                            case -4:
                            	initRecording();
                                Toast.makeText(getApplicationContext(), "录音的时候出错", Toast.LENGTH_SHORT).show();
                                break;
                            case -3:
                            	initRecording();
                                Toast.makeText(getApplicationContext(), "初始化录音器出错", Toast.LENGTH_SHORT).show();
                                break;
                            case -2:
                            	initRecording();
                                Toast.makeText(getApplicationContext(), "创建音频文件出错", Toast.LENGTH_SHORT).show();
                                break;
                            case -1:
                            	initRecording();
                                Toast.makeText(getApplicationContext(), "采样率手机不支持", Toast.LENGTH_SHORT).show();
                                break;
                            case -7:
                            	initRecording();
                                Toast.makeText(getApplicationContext(), "文件流关闭出错", Toast.LENGTH_SHORT).show();
                                break;
                            // A pending send from a clip under one second deletes the recorded
                            // file and keeps no clip. Otherwise fileRecord takes the recorder's
                            // path, which counts as content for done and is uploaded by
                            // requestNet.
                            case 2:
                                // 用于判断是否要送
                                if (mIsSendVoice) {
                                    mIsSendVoice = false;
                                    if (mIsLittleTime) {
                                        if (mRecorder.getRecorderPath() != null) {
                                            File fileRecord = new File(mRecorder.getRecorderPath());
                                            fileRecord.delete();
                                        }
                                        Toast.makeText(getApplicationContext(), "录音时间太短",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                                	// 保存录音文件
                                	fileRecord= new File(mRecorder.getRecorderPath()); 
                                break;
                            default:
                                break;
                        }
                    }

                });
    }
   
  
    /**
     * Expects mTimer and mTimerTask to exist, as they do once a press has started a recording.
     * Stops the timer and the recorder and returns the panel to its idle "talk" state.
     */
    protected void initRecording() {
        mTimer.cancel();
        mTimerTask.cancel();
        mRecorder.stopRecording();
        
        mRecorderLayout.setVisibility(View.GONE);
        findViewById(R.id.tv_talk).setVisibility(View.VISIBLE);
        mShowTime.setText("0\"");
        mIsRecording = false;
	}

	/**
	 * The adapter wraps Bimp.tempSelectBitmap itself, so changes to that list appear after
	 * adapter.update or notifyDataSetChanged.
	 */
	private void initGridView() {
    	mGridView=(GridView) findViewById(R.id.gridview);
        adapter = new PicDisplayAdapter(Bimp.tempSelectBitmap,this,windowWidth);
	    adapter.update();
	    mGridView.setAdapter(adapter);
	}

	private void initTopTitle() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_done).setOnClickListener(this);
		findViewById(R.id.ll_emoji).setOnClickListener(this);
		findViewById(R.id.ll_photo).setOnClickListener(this);
		findViewById(R.id.ll_pic).setOnClickListener(this);
		findViewById(R.id.ll_yuyin).setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
	}

    /**
     * Refreshes the grid on return from another screen, because the shared picture list may have
     * changed while this activity was stopped.
     */
    @Override
    protected void onRestart() {
        adapter.update();
        dialogCancel();
        super.onRestart();
    }

    @Override
    protected void request() {
    }

    /**
     * With tag "0" it opens CustomerInfoActivity; otherwise it opens MgCustomerInfoActivity and
     * passes oldOrNew, sending "" for null. FLAG_ACTIVITY_CLEAR_TOP brings back an existing
     * instance and closes the screens above it. This screen then finishes.
     */
    @Override
    protected void onSuccess(String json) {
    	Logger.i("recordResult=====", json);
    	Intent intent=new Intent();
    	if(tag.equals("0")){
    		intent.setClass(this, CustomerInfoActivity.class);
    		intent.putExtra("custName", custName);
        	intent.putExtra("custId", custId);
        	intent.putExtra("locate", "1");
    	}else{
    		intent.setClass(this, MgCustomerInfoActivity.class);
    		intent.putExtra("custName", custName);
    		intent.putExtra("custId", custId);
    		intent.putExtra("oldOrNew", oldOrNew == null ? "" : oldOrNew);
    		intent.putExtra("locate", "1");
    	}
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
   	 	finish();
    	
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_done://点击完成
				// Refuses to send only when all three are empty: the text, the picture list and
				// the voice file.
				if(et_content.getText().toString().equals("")&&Bimp.tempSelectBitmap.size()==0&&fileRecord==null){
					Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
				}else{
					requestNet();
				}
				break;
			case R.id.tv_back:
				finish();
				break;
			case R.id.iv_play://播放语音
				playRecord();
				break;
			// Hides the clip and clears fileRecord, so no voice is uploaded. It resets time so the
			// next length starts from 0".
			case R.id.ll_yuyin_delete://删除录音文件
				findViewById(R.id.rl_video).setVisibility(View.GONE);
				fileRecord = null;
				time = 120;
				break;
			case R.id.ll_add_delete://删除拜访地址
				findViewById(R.id.ll_visitAdd).setVisibility(View.GONE);
				address = "";
				break;
			// The emoji, voice and attachment panels are shown one at a time; each action hides
			// the others before it opens its own.
			case R.id.ll_emoji:
				findViewById(R.id.rl_record).setVisibility(View.GONE);
				findViewById(R.id.ll_biaoqing).setVisibility(View.VISIBLE);
				break;
			case R.id.ll_photo:
				findViewById(R.id.rl_record).setVisibility(View.GONE);
				findViewById(R.id.ll_biaoqing).setVisibility(View.GONE);
				takePhoto();
				break;
			case R.id.ll_pic:
				findViewById(R.id.rl_record).setVisibility(View.GONE);
				findViewById(R.id.ll_biaoqing).setVisibility(View.GONE);
				Intent intent_pic = new Intent(this, AlbumActivity.class);
				startActivityForResult(intent_pic, PIC_CODE);
				break;
			case R.id.ll_yuyin:
				findViewById(R.id.ll_biaoqing).setVisibility(View.GONE);
				// Hides the soft keyboard before showing the recording panel.
				KeyBoardCancle();
				findViewById(R.id.rl_record).setVisibility(View.VISIBLE);
				break;
			case R.id.ll_address://拜访地点
				findViewById(R.id.rl_record).setVisibility(View.GONE);
				findViewById(R.id.ll_biaoqing).setVisibility(View.GONE);
				Intent intent = new Intent(this,BaiduMapActivity.class);
				startActivityForResult(intent, REQUEST);
				break;
			case R.id.ll_bq_1:
				insertIntoEditText(smileyParser.replace("[bq_1]"));
				break;
			case R.id.ll_bq_2:
				insertIntoEditText(smileyParser.replace("[bq_2]"));
				break;
			case R.id.ll_bq_3:
				insertIntoEditText(smileyParser.replace("[bq_3]"));
				break;
			case R.id.ll_bq_4:
				insertIntoEditText(smileyParser.replace("[bq_4]"));
				break;
			case R.id.ll_bq_5:
				insertIntoEditText(smileyParser.replace("[bq_5]"));
				break;
			case R.id.ll_bq_6:
				insertIntoEditText(smileyParser.replace("[bq_6]"));
				break;
			case R.id.ll_bq_7:
				insertIntoEditText(smileyParser.replace("[bq_7]"));
				break;
			case R.id.ll_bq_8:
				insertIntoEditText(smileyParser.replace("[bq_8]"));
				break;
			case R.id.iv_luyin:
				// Marks the clip for sending, which the recorder's message 2 handler checks.
				mIsSendVoice = true;
				break;
			default:
				break;
		}
	}
	/**
	 * Sends every field as one JSON string in the "requestParams" form field. Coordinates go as
	 * empty strings, and videoLength is 120 - time: a clip of 7 seconds leaves time at 113 and
	 * sends "7".
	 */
	private void requestNet() {
		String url=host+getString(R.string.url_write_record);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("custId", custId);
			jsonObject.put("custName", custName);
			jsonObject.put("linkManId", linkManId);
			jsonObject.put("linkManName", linkManName);
			jsonObject.put("content", et_content.getText().toString());
			jsonObject.put("visitType", visitType);
			jsonObject.put("visitAdd", address);
			jsonObject.put("longitude", "");
			jsonObject.put("latitude","");
			jsonObject.put("videoLength", 120-time+"");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		System.out.println("url=="+url+"custId=="+custId+"custName=="+custName+"linkManId=="+linkManId+"linkManName=="+linkManName+"content==" +et_content.getText().toString()+"visitAdd=="+address+"videoLength=="+(120-time)+"visitType=="+visitType);
		RequestParams params=new RequestParams();
		params.addBodyParameter("requestParams",jsonObject.toString());
		
		// Each picture is added as a file part keyed by its own path. Paths with no file on disk
		// are skipped without notice.
		if (Bimp.tempSelectBitmap != null) {
	        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
	        	File file = new File(Bimp.tempSelectBitmap.get(i).imagePath);
	        	if (file.exists()) {
	        		params.addBodyParameter(Bimp.tempSelectBitmap.get(i).imagePath,file);
	        	}
	        }
        }
		// The voice clip goes as one more part, keyed by its absolute path.
		if (fileRecord != null) {
			params.addBodyParameter(fileRecord.getAbsolutePath(), fileRecord);
		}
		post(url, params, true);
	}

	/**
	 * Resets any view left animating from an earlier play, then runs the play frame animation
	 * while the recorder plays its latest recorded path. On completion the static icon comes back.
	 */
	private void playRecord() {
        if (viewanim != null) {
            viewanim.setBackground(getResources().getDrawable(R.drawable.icon_gtjl_yuyin));
            viewanim = null;
        }
        viewanim = findViewById(R.id.id_recorder_anim);
        viewanim.setBackgroundResource(R.drawable.play);
        AnimationDrawable _am = (AnimationDrawable) viewanim.getBackground();
        _am.start();
        mRecorder.startPlaying(mRecorder.getRecorderPath(), new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                viewanim.setBackground(getResources().getDrawable(R.drawable.icon_gtjl_yuyin));
            }
        });
    }
    private void takePhoto() {
    	// With no output URI given, the camera returns only a small bitmap in the result's "data"
    	// extra.
    	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, CAMERA_CODE);
    }
    
    /**
     * Inserts the smiley text at the cursor, sets the edited text back and moves the cursor past
     * the insert. Math.min keeps the cursor in range, because the 200-character filter can leave
     * the text shorter than start plus the inserted length.
     */
    @SuppressLint("NewApi")
	private void insertIntoEditText(CharSequence ss){
        Editable et = et_content.getText();
        
        int start = et_content.getSelectionStart();
        et.insert(start, ss);       
        et_content.setText(et);
        et_content.setSelection(Math.min(start+ss.length(), et_content.length()));
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST:
				// Any result from the map screen, including a cancel, reaches this branch; data
				// must carry the "address" extra. An empty address keeps the label and the address
				// chosen before.
				String picked = data.getStringExtra("address");
				if(!picked.equals("")){
					findViewById(R.id.ll_visitAdd).setVisibility(View.VISIBLE);
					address = picked;
					visitAdd.setText(address);
				}
			break;
			case CAMERA_CODE:
			{
				// Adds the returned bitmap only while fewer than six pictures are held and the
				// capture succeeded. It is saved under a millisecond timestamp name.
				mGridView.setVisibility(View.VISIBLE);
				if (Bimp.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
					String fileName = String.valueOf(System.currentTimeMillis());
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					FileUtils.saveBitmap(bm, fileName);

					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
    		        // requestNet later opens this path for upload; if no file exists there, that
    		        // upload step skips the picture.
    		        takePhoto.setImagePath(Environment.getExternalStorageDirectory()+"/Photo_LJ/"+fileName+".png");
    		        Bimp.tempSelectBitmap.add(takePhoto);
					
				}
			}
			break;
			case PIC_CODE:
				// Only shows the grid here; onRestart's adapter.update refreshes the pictures.
				mGridView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

    /**
     * Removes the picture at the given index, which must be within the shared list. It lowers
     * Bimp.max by one to keep the count in step, then redraws the grid.
     */
    public void DelePicture(int item) {
        Bimp.tempSelectBitmap.remove(item);
        Bimp.max -= 1;
        adapter.notifyDataSetChanged();
    }
    
    
    /**
     * Writes the bitmap to the file as JPEG at quality 80. Any exception is printed and not passed
     * on to the caller.
     */
    public static void processFile(File f, Bitmap bm) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG; 
        int quality = 80; 
        OutputStream stream = null; 
       
        try { 
            stream = new FileOutputStream(f); 
            bm.compress(format, quality, stream); 
            stream.flush(); 
            stream.close(); 
       } catch (Exception e) { 
           e.printStackTrace(); 
       }
   }

}
