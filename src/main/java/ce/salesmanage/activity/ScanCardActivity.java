/*
 * Photographs a business card, sends the photo to an external card-recognition service, and loads
 * the returned vCard into one editable list per contact field so the user can correct it and save
 * a contact to the app's own server. Control starts in initView, which builds the views and
 * adapters and opens the camera. A successful camera result goes through savePictureAndShow,
 * requestUpload and uploadFile, and UploadCallBack then fills the lists through setData. Before
 * saving, the company must be verified: checkgongSiIsExist and requestNet either mark it verified
 * or open another screen whose result comes back to setCheckState. Every request goes through the
 * shared PostQuest instance, gets its handler from the setCallBack call that follows it, and is
 * tagged with className so back presses and onDestroy can cancel it.
 */
package ce.salesmanage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.AddNature;
import ce.salesmanage.activity.staff.ExtendAddCustomerActivity;
import ce.salesmanage.activity.staff.SimilarCustomerActivity;
import ce.salesmanage.adapter.EditableAdapter;
import ce.salesmanage.bean.GongSiBean;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.manager.layoutmanager.TopLayoutManager;
import ce.salesmanage.net.Constants;
import ce.salesmanage.net.Global;
import ce.salesmanage.net.PostQuest;
import ce.salesmanage.net.PostQuestCallBack;
import ce.salesmanage.net.checknet.NetWorkHelper;
import ce.salesmanage.utils.CameraUtils;
import ce.salesmanage.utils.DialogObtion;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.vcfutils.ReadExample;
import ce.salesmanage.view.AddContractsItemView;
import ce.salesmanage.view.CustomListView;
import ce.salesmanage.view.photoview.PhotoViewAttacher;

import cn.finalteam.toolsfinal.BitmapUtils;
import cn.finalteam.toolsfinal.ExternalStorage;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片相机
 *
 */

public class ScanCardActivity extends Activity implements View.OnClickListener {
    /**
     * Used as the tag for every request this screen sends, so cancelByTag stops only this screen's
     * traffic. It is also passed to SimilarCustomerActivity as "fromScanCardActivity".
     */
    private String className = ScanCardActivity.class.getSimpleName();

    /**
     * Made visible by isShowProgress(false, ...), so the form first appears when a progress phase
     * ends.
     */
    private LinearLayout mainView;// 进度的主页面
    private ImageView photoView;
    /**
     * Created in setFace once an image is shown; the rotate click calls update on it, so it must
     * be set before that button is used.
     */
    private PhotoViewAttacher photoA;
    /**
     * The bitmap currently displayed. Rotation replaces it with a rotated copy of itself, so turns
     * add up.
     */
    private Bitmap roltateFace;
    private ImageView roltateView;// 旋转
    private CustomListView nameView;// 姓名
    private CustomListView gongsiView;// 公司
    private AddContractsItemView sexView;// 性别
    private CustomListView telView;// 手机
    private CustomListView zuojiView;// 座机
    private CustomListView mailView;// 邮箱
    private CustomListView qqView;// QQ
    private CustomListView bumenView;// 部门
    private CustomListView placeView;// 职务
    private CustomListView addressView;// 地址
    private CustomListView postcodeView;// 邮编
    private CustomListView faxView;// 传真
    private CustomListView urlView;// 网址
    private CustomListView wechatView;// 微信

    private RelativeLayout progressLayout;
    private TextView progressView;

    /**
     * Confirmation dialog from intoAddCustomerActivity. It stays open until the add-customer
     * screen returns, and onActivityResult dismisses it then.
     */
    private Dialog dialog;
    // 地址
    private String host;

    // 照相标示，图片名
    private final int CAMERA_REQUEST_CODE = 1;
    /**
     * Request codes that route each returning screen to its own branch in onActivityResult.
     */
    private final int AddCustomerRequestCode = 2;
    private final int SimilarCustomerRequestCode = 3;
    private final int REQUEST_SEX = 4;
    /**
     * The camera writes to this file in the external storage root, and savePictureAndShow reopens
     * the same file.
     */
    private static final String IMAGE_FILE_NAME = "face.jpg";

    // 服务器返回的客户是否属于自己的标示，属于为1，不属于为0
    private final String staffOwnTrue = "1";
    private final String staffOwnFalse = "0";
    // 客户名称和id，从上个界面传过来
    public static final String custIdParam = "custId";
    public static final String custNameParam = "custName";
    /**
     * Id of the company the contact is linked to. It can come from the starting intent, the
     * company check, or a returning screen.
     */
    private String custIdParamValue = "";
    // 性别，服务器男用1，女用2
    private String sexParamValue = "";
    /**
     * Company name being checked or chosen. checkgongSiIsExist overwrites it with the name typed
     * in the row.
     */
    private String custNameValue;

    // 解析vcf
    private ReadExample mParser;
    // 文件
    private File tempFile;

    // 数据
    private EditableAdapter mNameAdapter;
    private EditableAdapter mGongsiAdapter;
    private EditableAdapter mTelAdapter;
    private EditableAdapter mZuoJiAdapter;
    private EditableAdapter mMailAdapter;
    private EditableAdapter mQQAdapter;
    private EditableAdapter mBumenAdapter;
    private EditableAdapter mPlaceAdapter;
    private EditableAdapter mAddressAdapter;
    private EditableAdapter mPostCodeAdapter;
    private EditableAdapter mFaxAdapter;
    private EditableAdapter mUrlAdapter;
    private EditableAdapter mWechatAdapter;
    /**
     * Row of the company list that the pending check applies to. The three-argument setCheckState
     * calls use it.
     */
    private int mPosition;

    // 是否是从客户详情进去，（并且不是从客户详情之外的customerlist进入）
    private boolean fromAddContactsDetail = false;
    /**
     * Added to 90 on each rotate tap. This class never changes it from 0, so each tap turns the
     * image another 90 degrees.
     */
    private int digree = 0;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancode);

        // Builds the whole screen and launches the camera before the user sees anything.
        initView();
    }

    /**
     * The order matters. initCardContents must come before setAdapter and setListener, because
     * those dereference the view fields, and the camera opens last so its result always finds the
     * views ready.
     */
    protected void initView() {
        // 获取传入数据
        intIntent();
        // 关于头
        initTop();
        // 加载名片布局
        initCardContents();
        // 加载适配器
        setAdapter();
        // 加载进度条

        initProgressBar();
        // 监听
        setListener();
        // 打开相机
        CameraUtils.startCamera(this, IMAGE_FILE_NAME, CAMERA_REQUEST_CODE);
    }

    /**
     * 设置地址，获取数据
     */
    @SuppressWarnings("static-access")
    private void intIntent() {

        // Base address for the company-check and contact-save calls; the recognition upload uses
        // its own full address.
        host = "https://" + getString(R.string.defalt_domain);

        Intent action = getIntent();
        custIdParamValue = action.getStringExtra(custIdParam);
        custNameValue = action.getStringExtra(custNameParam);
        // If only one of the two extras is present, the screen behaves as a fresh scan.
        if (!TextUtils.isEmpty(custIdParamValue) && !TextUtils.isEmpty(custNameValue)) {
            fromAddContactsDetail = true;
        }

    }

    /**
     * 加载适配器
     */
    private void setAdapter() {
        // 加载填充数据集合
        ArrayList<String> nameDatas = new ArrayList<String>();
        // Each field gets one list of its own, so editing one field never changes another
        // adapter's data.
        ArrayList<String> gongdiDatas = new ArrayList<String>();
        ArrayList<String> telDatas = new ArrayList<String>();
        ArrayList<String> zuojiDatas = new ArrayList<String>();
        ArrayList<String> mailDatas = new ArrayList<String>();
        ArrayList<String> qqDatas = new ArrayList<String>();
        ArrayList<String> bumenDatas = new ArrayList<String>();
        ArrayList<String> placeDatas = new ArrayList<String>();
        ArrayList<String> addressDatas = new ArrayList<String>();
        ArrayList<String> postCodeDatas = new ArrayList<String>();
        ArrayList<String> faxDatas = new ArrayList<String>();
        ArrayList<String> urlDatas = new ArrayList<String>();
        ArrayList<String> wechatDatas = new ArrayList<String>();

        // One empty entry per list gives each field a single blank row before recognition.
        // getFinishParams skips empty entries, so a blank row is sent as "".
        nameDatas.add("");
        gongdiDatas.add("");
        telDatas.add("");
        zuojiDatas.add("");
        mailDatas.add("");
        qqDatas.add("");
        bumenDatas.add("");
        placeDatas.add("");
        addressDatas.add("");
        postCodeDatas.add("");
        faxDatas.add("");
        urlDatas.add("");
        wechatDatas.add("");

        // 加载
        mNameAdapter = new EditableAdapter(this, nameDatas, "姓名:");
        nameView.setAdapter(mNameAdapter);

        mGongsiAdapter = new EditableAdapter(this, gongdiDatas, "公司:");
        gongsiView.setAdapter(mGongsiAdapter);

        mTelAdapter = new EditableAdapter(this, telDatas, "手机:");
        telView.setAdapter(mTelAdapter);

        // Sex starts blank. Save is refused until the chooser sets sexParamValue.
        sexView.setValue("");
        mZuoJiAdapter = new EditableAdapter(this, zuojiDatas, "座机:");
        zuojiView.setAdapter(mZuoJiAdapter);

        mMailAdapter = new EditableAdapter(this, mailDatas, "邮箱:");
        mailView.setAdapter(mMailAdapter);

        mQQAdapter = new EditableAdapter(this, qqDatas, "QQ:");
        qqView.setAdapter(mQQAdapter);

        mBumenAdapter = new EditableAdapter(this, bumenDatas, "部门:");
        bumenView.setAdapter(mBumenAdapter);

        mPlaceAdapter = new EditableAdapter(this, placeDatas, "职位:");
        placeView.setAdapter(mPlaceAdapter);

        mAddressAdapter = new EditableAdapter(this, addressDatas, "地址:");
        addressView.setAdapter(mAddressAdapter);

        mPostCodeAdapter = new EditableAdapter(this, postCodeDatas, "邮编:");
        postcodeView.setAdapter(mPostCodeAdapter);

        mFaxAdapter = new EditableAdapter(this, faxDatas, "传真:");
        faxView.setAdapter(mFaxAdapter);

        mUrlAdapter = new EditableAdapter(this, urlDatas, "网址:");
        urlView.setAdapter(mUrlAdapter);

        mWechatAdapter = new EditableAdapter(this, wechatDatas, "微信:");
        wechatView.setAdapter(mWechatAdapter);

    }

    /**
     * The progress views are looked up once here. The show/hide and percentage helpers assume this
     * has already run.
     */
    private void initProgressBar() {
        progressLayout = (RelativeLayout) findViewById(R.id.id_progress);
        progressView = (TextView) findViewById(R.id.id_progress_text);
    }

    /**
     * 显示加载进度条
     */
    private void isShowProgress(boolean isShow, String string) {
        // INVISIBLE keeps the overlay's layout space. Hiding always reveals mainView, which is
        // what first shows the form after recognition.
        if (isShow) {
            progressLayout.setVisibility(View.VISIBLE);
            progressView.setText(string);
        } else {
            progressLayout.setVisibility(View.INVISIBLE);
            progressView.setText(string);
            mainView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The percentage uses integer arithmetic, multiplying before dividing to keep precision: total
     * 2000 and current 500 give 500*100/2000 = 25, shown as "正在加载中25%".
     */
    private void setProgress(long total, long currentProgress) {
        if (!progressLayout.isShown()) {
            isShowProgress(true, "正在加载中" + currentProgress * 100 / total + "%");
        }
        progressView.setText("正在加载中" + currentProgress * 100 / total + "%");
    }

    /**
     * 监听
     */
    private void setListener() {
        // The sex row opens a chooser rather than taking typed text, so its clicks go to onClick
        // with id_sex.
        sexView.setInterCeptEvent(true);
        sexView.setOnClickListener(this);
        roltateView.setOnClickListener(this);
    }

    /**
     * 加载名片布局控件
     */
    private void initCardContents() {
        mainView = (LinearLayout) findViewById(R.id.id_scancode_main);
        photoView = (ImageView) findViewById(R.id.id_photo);
        roltateView = (ImageView) findViewById(R.id.id_rotate);
        nameView = (CustomListView) findViewById(R.id.id_name);
        gongsiView = (CustomListView) findViewById(R.id.id_gongsi);
        sexView = (AddContractsItemView) findViewById(R.id.id_sex);
        telView = (CustomListView) findViewById(R.id.id_tel);
        zuojiView = (CustomListView) findViewById(R.id.id_zuoji);
        mailView = (CustomListView) findViewById(R.id.id_mail);
        qqView = (CustomListView) findViewById(R.id.id_qq);
        bumenView = (CustomListView) findViewById(R.id.id_bumen);
        placeView = (CustomListView) findViewById(R.id.id_place);
        addressView = (CustomListView) findViewById(R.id.id_address);
        postcodeView = (CustomListView) findViewById(R.id.id_postcode);
        faxView = (CustomListView) findViewById(R.id.id_fax);
        urlView = (CustomListView) findViewById(R.id.id_url);
        wechatView = (CustomListView) findViewById(R.id.id_wechat);

    }

    /**
     * 加载头布局
     */
    private void initTop() {
        View topView = findViewById(R.id.id_top);
        // The shared title bar must be initialised with this screen's top layout before it is
        // configured. Its back and save clicks go to this activity's onClick.
        TopLayoutManager.getInatance(this).init((LinearLayout) topView);
        TopLayoutManager.getInatance(this).setSearchVisable(false)
                .setFinishVisable(true, "保存").setTitle("添加联系人")
                .setOnBackListener(this);
        TopLayoutManager.getInatance(this).setFinishClickListener(this);
    }

    /**
     * Both the availability check and the state check must pass. Otherwise the screen finishes,
     * because nothing can be done without recognition.
     */
    protected void requestUpload() {
        if (NetWorkHelper.isNetworkAvailable(this)
                && NetWorkHelper.checkNetState(this)) {
            // 加载进度条
            isShowProgress(true, "正在加载中");
            uploadFile();
        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 上传名片图片进行识别
     */
    private void uploadFile() {
        // The query string carries the device id from getImieStatus, fixed service parameters and
        // the file size in bytes. The file goes under a key with a timestamp suffix, so the key
        // differs on each upload.
        String cardUrl = "https://bcr2.intsig.net/BCRService/BCR_VCF2?";
        HashMap<String, Object> params = new HashMap<String, Object>();
        String imieStatus = getImieStatus();
        long length = tempFile.length();
        params.put("file" + System.currentTimeMillis(), tempFile);
        PostQuest.getInstace().uploadImage(cardUrl + "PIN=" + imieStatus + "&user=scanner@company.example&pass=YOUR_BCR_PASSWORD&lang=7&size=" + length, params, className);
        // The handler is attached right after the upload is queued. Any later setCallBack on the
        // shared PostQuest replaces it.
        PostQuest.getInstace().setCallBack(new UploadCallBack());
    }

    // 回调
    class UploadCallBack extends PostQuestCallBack {

        @Override
        public void onStart() {

        }

        /**
         * The success handler logs a usage count, hides progress, parses the vCard text and fills
         * the form, in that order.
         */
        @Override
        public void onPostSuccess(ResponseInfo<String> responseInfo) {
            // 每次服务器掉用成功，在调本服务器请求，记录次数
            PostQuest.getInstace().postQuestNoToken(Constants.cardUrlSucessUrl);
            // This replaces the upload handler with one that only prints the outcome of the count
            // request.
            PostQuest.getInstace().setCallBack(new PostQuestCallBack() {
                @Override
                public void onPostSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println("------服务器记载日志成功-------");
                }

                @Override
                public void onPostFailure(HttpException error, String msg) {
                    System.out.println("------服务器记载日志失败------");
                }
            });
            // 进度条不显示
            isShowProgress(false, "");
            // 加载图片
            final String result = responseInfo.result;
            // setData runs only if the parse succeeds without an encoding exception. UTF-8 is
            // always supported, so in practice it always runs.
            try {
                mParser = new ReadExample();
                mParser.parseVCF(ScanCardActivity.this, new ByteArrayInputStream(result.getBytes("UTF-8")));
                setData();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 从联系人（客户详情点击）进入，公司需要赋值客户id
            if (fromAddContactsDetail) {
                // Runs after setData so the company row already holds custNameValue. Marking it
                // checked with the passed id means no server company check is needed.
                mGongsiAdapter.setCheckState(custNameValue, custIdParamValue);
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Only the upload phase updates the percentage; download progress is ignored.
            if (isUploading)
                setProgress(total, current);
        }

        @Override
        public void onPostFailure(HttpException error, String msg) {
            // A failed recognition reopens the camera with the same file and request code, so a
            // new shot repeats the whole upload path.
            CameraUtils.startCamera(ScanCardActivity.this, IMAGE_FILE_NAME, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * 进去添加客户关联界面
     */
    protected void intoAddCustomerActivity() {
        // The dialog's button opens the add-customer screen with from "0" and the company name
        // under check. The result returns with AddCustomerRequestCode.
        dialog = DialogObtion.CreateDefaultDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_add = new Intent(ScanCardActivity.this, ExtendAddCustomerActivity.class);
                        //是新增还是关联
                        intent_add.putExtra("from", "0");
                        intent_add.putExtra("companyName", custNameValue);
                        startActivityForResult(intent_add,
                                AddCustomerRequestCode);
                    }

                });
        // The dialog is 80% of the stored window width; for example, 1080 gives 864 pixels, and
        // its height wraps its content.
        dialog.getWindow().setLayout(
                (int) (Global.WINDOW_WIDTH * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Cancelling the camera closes this screen, because there is no card to recognize.
                if (RESULT_OK == resultCode) {
                    savePictureAndShow();
                } else {
                    finish();
                }
                break;
            case AddCustomerRequestCode:
                // 跳入新增客户时的dialog要消失
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 以下为通用代码
                setCheckState(data);
                // Both company-selection screens end in the same setCheckState handling.
                break;
            case SimilarCustomerRequestCode:
                setCheckState(data);
                break;
            case REQUEST_SEX:
                // Leaving the chooser without a result keeps the current choice. The returned name
                // is read without a null check; any value other than "女" is
                // treated as male, stored as "1", while "女" is stored as "2".
                if (data == null) {
                    break;
                }
                if (data.getStringExtra("name").equals("女")) {
                    sexView.setValue("女");
                    sexParamValue = "2";
                } else {
                    sexView.setValue("男");
                    sexParamValue = "1";
                }
                break;
            default:
                break;

        }
    }

    /**
     * 保存当前选中的公司并显示
     */
    private void setCheckState(Intent data) {
        // 找回客户名称，然后存储选中的客户名称，作为显示的公司名称
        if (data != null) {
            // A null result (the user backed out) leaves the current company untouched. With both
            // id and name, the name replaces custNameValue inside the call. With an id only, the
            // previously checked name is kept. With neither, both values are cleared.
            custIdParamValue = data.getStringExtra(custIdParam);
            String nameValue = data.getStringExtra(custNameParam);
            if (custIdParamValue != null && nameValue != null) {
                mGongsiAdapter.setCheckState(custNameValue = nameValue, custIdParamValue, mPosition);

            } else if (custIdParamValue != null) {
                mGongsiAdapter.setCheckState(custNameValue, custIdParamValue, mPosition);
            } else {
                // 严重的错误，后台数据都空
                Toast.makeText(this, "后台数据返回错误", Toast.LENGTH_SHORT).show();
                custIdParamValue = custNameValue = "";
            }
        }
    }

    /**
     * 压缩照片并上传识别
     */
    private void savePictureAndShow() {
        // If external storage is missing, the activity stays open with an error toast and no
        // upload happens.
        if (ExternalStorage.isAvailable()) {

            // The same path the camera was told to write to, rebuilt from the same file name.
            tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
            // The ratio is measured from the full-size decode. A 4000x3000 photo gives 1.333, so a
            // 1080-wide window yields a target of 1080x810 and keeps the proportions.
            float simpleSize = simpleSize(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
            //由于图片太大，需要重新设置大小，此处想保证原比例，然后在宽相同的情况下，设置高度
            BitmapUtils.compressImage(tempFile.getAbsolutePath(), false, 3000, Global.WINDOW_WIDTH, (int) (Global.WINDOW_WIDTH / simpleSize));

            // Upload reads tempFile, so it must come after compression has rewritten the file.
            requestUpload();
        } else {
            Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The save branch requires a name, a chosen sex, a company and at least one of mobile or
     * landline. It then allows at most one row each for department, position, postcode and
     * address.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                String trim = getFinishParams(nameView, mNameAdapter).trim();
                String telString = getFinishParams(telView, mTelAdapter).trim();
                String zuojiString = getFinishParams(zuojiView, mZuoJiAdapter).trim();
                // The postcode is not trimmed before the digit check, so a value with spaces fails
                // that check.
                String postCodeString = getFinishParams(postcodeView, mPostCodeAdapter);

                // 如果没有填写
                if (!TextUtils.isEmpty(trim) && !TextUtils.isEmpty(sexParamValue)
                        && !TextUtils.isEmpty(getFinishParams(gongsiView, mGongsiAdapter).trim())
                        && (!TextUtils.isEmpty(telString) || !TextUtils.isEmpty(zuojiString))) {
                    if (mBumenAdapter.getCount() > 1) {
                        Toast.makeText(this, "请保留一个部门", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mPlaceAdapter.getCount() > 1) {
                        Toast.makeText(this, "请保留一个职位", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (mPostCodeAdapter.getCount() > 1) {
                        Toast.makeText(this, "请保留一个邮编", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (mAddressAdapter.getCount() > 1) {
                        Toast.makeText(this, "请保留一个地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // isNum matches an empty string, so a single blank postcode row passes and
                    // "100080" passes, while "10 0080" is rejected.
                    if (mPostCodeAdapter.getCount() == 1 && !isNum(postCodeString)) {
                        Toast.makeText(this, "请填写正确的邮编", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passing null makes initRequestFinish take the company map from the adapter.
                    initRequestFinish(null);
                } else {
                    Toast.makeText(this, "姓名 性别 公司和电话号码为必填", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_back:
                // Pending requests are cancelled only while the progress overlay is visible, which
                // is when one is in flight.
                if (progressLayout.isShown()) {
                    // 取消当前网络
                    PostQuest.getInstace().cancelByTag(className);
                }
                finish();
                break;

            case R.id.id_rotate:
                // Rotates the bitmap already shown, so each tap adds 90 degrees to the previous
                // result.
                roltateFace = CameraUtils.roltateBitmap(digree + 90, roltateFace);
                photoView.setImageBitmap(roltateFace);
                photoA.update();
                break;
            case R.id.id_sex:
                // The chooser is opened with flag "3", and its pick returns under REQUEST_SEX.
                Intent intent_nature = new Intent(this, AddNature.class);
                intent_nature.putExtra("flag", "3");

                startActivityForResult(intent_nature, REQUEST_SEX);
                break;

            default:
                break;
        }

    }

    /**
     * 获取完成调用，需要判断之前的数据
     */
    public void initRequestFinish(HashMap<String, String> gongSiParam) {
        // The name is not trimmed here; only the check in onClick trimmed it.
        String trim = getFinishParams(nameView, mNameAdapter);
        // 最终需要传给服务器name-id 结构
        HashMap<String, String> gongSiList = mGongsiAdapter.getGongSiParam();
        //公司传参为dialog中从选项中自己选择的公司名称-id
        if (gongSiParam == null) {
            // With a null argument the adapter's verified map must hold exactly one entry. Zero
            // entries mean the company was never verified. More than one opens a choice dialog
            // built from that map and stops here.
            if (gongSiList.size() == 0) {
                Toast.makeText(this, "公司未验证", Toast.LENGTH_SHORT).show();
                return;
            }
            if (gongSiList.size() > 1) {
                Dialog dialog = new DialogObtion().CreateMultChoseDialog(this, null, gongSiList);
                dialog.getWindow().setLayout(Global.WINDOW_WIDTH, Global.WINDOW_HEIGHT);
                dialog.show();
                return;
            }
            // A caller that already has a non-null chosen map skips the checks above and goes
            // straight to building the request.
            gongSiParam = gongSiList;
        }

        // Fields with several rows are sent as one comma-joined string built by getFinishParams.
        String telString = getFinishParams(telView, mTelAdapter);
        String zuoJiString = getFinishParams(zuojiView, mZuoJiAdapter);
        String mailString = getFinishParams(mailView, mMailAdapter);
        String qqString = getFinishParams(qqView, mQQAdapter);
        String bumenString = getFinishParams(bumenView, mBumenAdapter);
        String placeString = getFinishParams(placeView, mPlaceAdapter);
        String addressString = getFinishParams(addressView, mAddressAdapter);
        String postCodeString = getFinishParams(postcodeView, mPostCodeAdapter);
        String faxString = getFinishParams(faxView, mFaxAdapter);
        String urlString = getFinishParams(urlView, mUrlAdapter);
        String wechatString = getFinishParams(wechatView, mWechatAdapter);

        JSONObject paramsJson = new JSONObject();
        try {

            paramsJson.put("linkManName", trim);
            // custInfo holds the JSON array text as a string value, not as a nested array.
            final String finalGongSiParams = finalGongSiParams(gongSiParam);
            paramsJson.put("custInfo", finalGongSiParams);
            paramsJson.put("mobilephone", telString);
            paramsJson.put("telephone", zuoJiString);
            paramsJson.put("email", mailString);
            paramsJson.put("qq", qqString);
            paramsJson.put("dept", bumenString);
            paramsJson.put("position", placeString);
            paramsJson.put("address", addressString);
            paramsJson.put("zipCode", postCodeString);
            paramsJson.put("fax", faxString);
            paramsJson.put("website", urlString);
            paramsJson.put("wechat", wechatString);
            paramsJson.put("sex", sexParamValue);

            paramsJson.put("flag", "1");

            System.out.println(paramsJson.toString());

            // The JSON text is posted as the request body by requestFinish.
            requestFinish(paramsJson.toString());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 最终公司的传参
     */

    private String finalGongSiParams(HashMap<String, String> gongSiParam) {
        // The map holds name to id, as the earlier comment notes. After reversal it is id to name,
        // so {"A":"42"} becomes {"42":"A"} and then [{"custId":"42","custName":"A"}].
        ArrayList<GongSiBean> gsList = new ArrayList<GongSiBean>();
        HashMap<String, String> gsMap = reverseMap(gongSiParam);
        //为了获取value来调取key.将hashmap进行转换匹配
        Set<String> keys = gsMap.keySet();
        for (String key : keys) {
            GongSiBean gsBean = new GongSiBean();
            gsBean.custId = key;
            gsBean.custName = gsMap.get(key);
            gsList.add(gsBean);
        }
        return new Gson().toJson(gsList);
    }

    /**
     * 检查是否存在公司
     */
    public void checkgongSiIsExist(String gongSiName, int position) {
        // Hides the keyboard and stores the name and row first, so every later branch of the check
        // writes its result to that row.
        KeyBoardCancle();
        custNameValue = gongSiName;
        mPosition = position;
        requestNet(gongSiName);
    }

    private void requestNet(String gongSiName) {
        // The server's forward value picks the path: "2" opens the add-customer dialog, and "1"
        // then looks at isOwn. An isOwn of "0" opens the similar-customer list; an isOwn of "1"
        // marks the row verified with the returned id. Any other forward value shows the server's
        // msg.
        String companyUrl = host + getString(R.string.url_company_check1);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("custName", gongSiName);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        PostQuest.getInstace().postQuestMult(companyUrl, jsonObject.toString(), className);
        // The overlay appears after the request is queued, and both handlers hide it.
        isShowProgress(true, "正在验证中");

        PostQuest.getInstace().setCallBack(new PostQuestCallBack() {

            @Override
            public void onPostSuccess(ResponseInfo<String> responseInfo) {
                isShowProgress(false, "");
                try {
                    Leader bean = GsonUtils.getBean(responseInfo.result, Leader.class);

                    // A parse failure or a null field ends up in the catch below. In that case
                    // nothing is shown beyond the hidden progress.
                    if (bean.getForward().equals("2")) {
                        // 需要进入添加客户界面
                        intoAddCustomerActivity();
                    } else if (bean.getForward().equals("1")) {
                        // 直接关联客户
                        if (bean.getIsOwn().equals(staffOwnFalse)) {
                            // 客户不属于自己
                            intoSimilarCustomerActivity();
                        } else if (bean.getIsOwn().equals(staffOwnTrue)) {
                            // 客户属于自己，直接显示验证成功，
                            custIdParamValue = bean.getCustId();

                            // A missing id shows an error instead of marking the company verified.
                            if (custIdParamValue == null) {
                                Toast.makeText(ScanCardActivity.this,
                                        "服务器返回数据错误，请与开发人员联系", Toast.LENGTH_SHORT).show();
                            } else {
                                mGongsiAdapter.setCheckState(custNameValue, custIdParamValue);

                            }
                        } else {
                            Toast.makeText(ScanCardActivity.this,
                                    "服务器返回数据错误，请与开发人员联系", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),
                                bean.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPostFailure(HttpException error, String msg) {

                isShowProgress(false, "");
                Toast.makeText(getApplicationContext(),
                        "服务器超时", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * The extras carry the company name, an intentCustId that is always null, and the className
     * tag. The chosen company returns under SimilarCustomerRequestCode.
     */
    protected void intoSimilarCustomerActivity() {
        Intent intent = new Intent(this, SimilarCustomerActivity.class);
        String intentCustIdValue = null;
        intent.putExtra("cusName", custNameValue);
        intent.putExtra("flag", "0");
        intent.putExtra("intentCustId", intentCustIdValue);
        intent.putExtra("from", "0");
        intent.putExtra("fromScanCardActivity", className);

        startActivityForResult(intent, SimilarCustomerRequestCode);
    }

    /**
     * 识别数据进行填充
     */
    public void setData() {
        // Reverses the parser's company list in place before it is used, so the adapter sees the
        // recognized companies in reverse order.
        Collections.reverse(mParser.getGongSis());
        setFace(photoView);
        // Each adapter is replaced only when the parser found values. Otherwise it keeps its
        // single blank row from setAdapter.
        if (mParser.getNames().size() > 0) {
            mNameAdapter.setData(mParser.getNames());
        }

        // When started from a customer's detail page, the recognized companies are ignored and the
        // passed name is used as the only row.
        if (fromAddContactsDetail) {
            ArrayList<String> gongsiList = new ArrayList<String>();
            gongsiList.add(custNameValue);
            mGongsiAdapter.setData(gongsiList);
        } else if (mParser.getGongSis().size() > 0) {
            mGongsiAdapter.setData(mParser.getGongSis());
        }

        if (mParser.getTels().size() > 0) {
            mTelAdapter.setData(mParser.getTels());
        }

        if (mParser.getZuoJis().size() > 0) {
            mZuoJiAdapter.setData(mParser.getZuoJis());
        }

        if (mParser.getMails().size() > 0) {
            mMailAdapter.setData(mParser.getMails());
        }

        if (mParser.getQqs().size() > 0) {
            mQQAdapter.setData(mParser.getQqs());
        }

        if (mParser.getBumens().size() > 0) {
            mBumenAdapter.setData(mParser.getBumens());
        }

        if (mParser.getPlaces().size() > 0) {
            mPlaceAdapter.setData(mParser.getPlaces());
        }

        if (mParser.getAddresses().size() > 0) {
            mAddressAdapter.setData(mParser.getAddresses());
        }
        if (mParser.getPostCodes().size() > 0) {
            mPostCodeAdapter.setData(mParser.getPostCodes());
        }

        if (mParser.getFaxs().size() > 0) {
            mFaxAdapter.setData(mParser.getFaxs());
        }

        if (mParser.getUrls().size() > 0) {
            mUrlAdapter.setData(mParser.getUrls());
        }

        if (mParser.getWechats().size() > 0) {
            mWechatAdapter.setData(mParser.getWechats());
        }

    }

    /**
     * Decodes the saved photo again. A portrait image is turned 90 degrees so the card displays
     * landscape, while a landscape image is loaded through CameraUtils.
     */
    private void setFace(ImageView photoView) {
        Bitmap b = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
        if (isNeedRotateFace(b)) {
            roltateFace = BitmapUtils.rotateBitmap(b, 90, true);
            photoView.setImageBitmap(roltateFace);
        } else {
            roltateFace = CameraUtils.loadBitmap(tempFile.getAbsolutePath(), true);
        }
        // The zoom attacher is created only after the bitmap is set.
        photoView.setImageBitmap(roltateFace);
        //支持缩放工具
        photoA = new PhotoViewAttacher(photoView);
    }

    /**
     * 竖向的照片需要旋转
     */
    private boolean isNeedRotateFace(Bitmap b) {
        // Only portrait orientation matters: 3000x4000 returns true, and 4000x3000 or a square
        // image returns false.
        Drawable face = BitmapUtils.bitmapToDrawable(b);
        int width = face.getIntrinsicWidth();
        int height = face.getIntrinsicHeight();
        float faceSizePercent = (width * 1.0f) / height;

        if (width < height) {
            return true;
        }

        return false;
    }

    /**
     * Returns width divided by height as a float, for example 4000/3000 = 1.333.
     * savePictureAndShow divides the window width by it to get a height that keeps the photo's
     * proportions.
     */
    private float simpleSize(Bitmap b) {
        Drawable face = BitmapUtils.bitmapToDrawable(b);
        int width = face.getIntrinsicWidth();
        int height = face.getIntrinsicHeight();
        float faceSizePercent = (width * 1.0f) / height;
        return faceSizePercent;
    }

    /**
     * 进行相应识别数据的获取
     */
    private String getFinishParams(CustomListView view, EditableAdapter adapter) {
        // Joins the non-empty entries with commas and trims one trailing comma. ["a","","b"] gives
        // "a,b", ["a","b",""] gives "a,b," and then "a,b", and an empty adapter gives "".
        int count = adapter.getCount();
        StringBuilder str = new StringBuilder();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String itemStr = adapter.getData().get(i);
                if (!TextUtils.isEmpty(itemStr)) {
                    str.append(itemStr);
                    // 如果只有一个，就不能加,分隔
                    if (i != (count - 1)) {
                        str.append(",");
                    }
                }
            }
            return str.toString().endsWith(",") ? str.toString().substring(0,
                    str.toString().length() - 1) : str.toString();
        } else {
            return "";
        }

    }

    /**
     * 隐藏键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null before the window has a decor view; in that case the keyboard
        // is left as it is.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request still tagged with this screen, so no handler runs after the screen
        // is gone.
        super.onDestroy();
        // 取消当前网络
        PostQuest.getInstace().cancelByTag(className);
        custIdParamValue = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press during a request cancels it and closes the screen, and the event is
        // consumed. Otherwise back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (progressLayout.isShown()) {
                // 取消当前网络
                PostQuest.getInstace().cancelByTag(className);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the contact JSON to the save address. Success closes the screen without reading the
     * body, and failure shows the message and leaves the form open for another try.
     */
    private void requestFinish(String param) {
        String finshUrl = host + getString(R.string.url_contact_save1);
        PostQuest.getInstace().postQuestMult(finshUrl,
                param.toString(), className);
        PostQuest.getInstace().setCallBack(new PostQuestCallBack() {

            @Override
            public void onPostSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                finish();
            }

            @Override
            public void onPostFailure(HttpException error, String msg) {
                Toast.makeText(ScanCardActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Falls back to a fixed string when reading the device id throws, for example without
     * phone-state permission. The value becomes the PIN query parameter.
     */
    private String getImieStatus() {
        String deviceId = "11111111";
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
        }

        return deviceId;
    }

    /**
     * map的v k互换
     */
    public HashMap<String, String> reverseMap(HashMap<String, String> map) {
        // Null or empty input is returned as the same object. Values that repeat collapse into one
        // key, so {"A":"1","B":"1"} keeps only one of A or B, depending on iteration order.
        HashMap<String, String> mapReverse = map;
        if (map != null && map.size() != 0) {
            mapReverse = new HashMap<String, String>();
            for (String key : map.keySet()) {
                mapReverse.put(map.get(key), key);
            }
        }
        return mapReverse;
    }

    /**
     * 判断字符串是数字
     *
     * @param txt
     * @return
     */
    public boolean isNum(String txt) {
        // The pattern allows zero or more digits, so "" and "100080" match, while "10-0" and " 1"
        // do not.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(txt);
        return m.matches();
    }

}
