/*
 * Binds a phone number to the account in two server steps. The code button posts the number to ask
 * for a verification code and starts a one-minute countdown on that button; the submit button
 * posts the number together with the typed code. The shared field tag tells request() which call
 * to build and tells onSuccess() how to read the reply, so it must be set before each request()
 * call. The caller gets the outcome through setResult with resultCode, carrying className and the
 * bound number under "tel", or an empty "tel" when the user leaves by the back button.
 */
package ce.salesmanage.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HttpJsonResult;
import ce.salesmanage.utils.GsonUtils;

import com.lidroid.xutils.exception.HttpException;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号的界面
 */
public class BoundPhoneNumber extends BaseHomeActivity implements View.OnClickListener {
    private TextView title;
    private EditText ed_phonenumber, ed_yanzhengma;
    private Button bt_yazhengma, bt_entry;
    private ImageView search, back;
    private String phonenumber;
    private String yanzhengma;
    private String code;
    private String msg;
    /**
     * Starts at 1001, which matches neither branch of request(), so nothing is posted until a
     * button sets it to 0 or 1.
     */
    private int tag = 1001;
    /**
     * Seconds left on the code button; the starting value is replaced by 60 each time a countdown
     * begins.
     */
    private int time = 10;
    /**
     * One Timer instance serves every countdown, and each countdown schedules a new TimerTask on
     * it.
     */
    private Timer timer = new Timer();
    TimerTask task;
    /**
     * Both the back path and a successful bind pass this value to setResult, so a caller can match
     * the code it receives against this public constant.
     */
    public static int resultCode = 0x1111;
    /**
     * Requires eleven digits in total with 1 first; "12345", or an eleven-digit number starting
     * with 2, fails.
     */
    private static final String PHONE_PATTERN = "^1[0-9]{10}$";
    private String className = "BoundPhoneNumber";


    @Override
    protected int getContentView() {
        return R.layout.bound_phone_activity;
    }

    @Override
    protected void initView(View view) {
        back = (ImageView) findViewById(R.id.iv_back);
        search = (ImageView) findViewById(R.id.iv_search);
        title = (TextView) findViewById(R.id.tv_title);
        ed_phonenumber = (EditText) findViewById(R.id.ed_phonenumber);
        ed_yanzhengma = (EditText) findViewById(R.id.ed_yanzhengma);
        bt_yazhengma = (Button) findViewById(R.id.btn_yanzhengma);
        bt_entry = (Button) findViewById(R.id.submit_phone);
        bt_entry.setOnClickListener(this);
        bt_yazhengma.setOnClickListener(this);
        back.setOnClickListener(this);
        //④设置搜索的显示 隐藏
        search.setVisibility(View.GONE);
        //⑤设置标题
        title.setText("绑定手机");

    }

    @Override
    protected void request() {
        // A tag of 0 asks for a code for phonenumber, and a tag of 1 binds phonenumber with the
        // code in yanzhengma. A JSONException from put is only printed, and the post is still
        // sent.
        if (tag == 0) {
            String url = host + getString(R.string.url_yanzhengma);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", phonenumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(url, jsonObject, true);
        } else if (tag == 1) {
            String url = host + getString(R.string.url_bound_phone);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", phonenumber);
                jsonObject.put("code", yanzhengma);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(url, jsonObject, true);
        }

    }

    @Override
    protected void onSuccess(String json) {
        // Any tag other than 0 is the binding's reply: a 200 sends the phone number back to the
        // caller, any other code shows the server's message and stays.
        if (tag == 0) {

            // Reply to the code request: the server's msg is shown whatever its code is, and code
            // and msg are kept in fields.
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                code = obj.getString("code");
                msg = obj.getString("msg");
                System.out.println();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                        .show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Only a parsed code of exactly 200 counts as a successful bind.
            HttpJsonResult reply = GsonUtils.getBean(json, HttpJsonResult.class);
            if (reply.getCode() != 200) {
                Toast.makeText(getApplicationContext(), reply.getMsg(), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent=new Intent();
            intent.putExtra("className",className);
            intent.putExtra("tel",phonenumber);
            setResult(resultCode,intent);
            finish();

        }

    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:
                // Leaving by back still reports resultCode, with an empty "tel", so the caller
                // receives a result in either case.
                Intent intent=new Intent();
                intent.putExtra("className",className);
                intent.putExtra("tel","");
                setResult(resultCode,intent);
                finish();
                break;
            case R.id.btn_yanzhengma:
                // The code request is posted here whatever the format check below decides; that
                // check only controls the countdown and the warning toast.
                tag = 0;
                phonenumber = ed_phonenumber.getText().toString();
                request();
                if (isValidPhone(phonenumber)) {
                    // Disabling the button stops a second countdown from starting, because task is
                    // a single field that the running tick cancels through.
                    bt_yazhengma.setEnabled(false);
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // Timer ticks run on a background thread, so the button changes are
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace: with time at 60 the first tick shows "60 S ", and
                                    // each later tick shows one less. The tick that sees 0
                                    // re-enables the button, restores its label and cancels the
                                    // task, about 60 seconds after the click.
                                    if (time <= 0) {
                                        bt_yazhengma.setEnabled(true);
                                        bt_yazhengma.setText("获取验证码");
                                        task.cancel();
                                    } else {
                                        bt_yazhengma.setText(time + " S ");
                                    }
                                    time--;

                                }
                            });

                        }
                    };
                    // Resetting to 60 before scheduling makes each countdown start from 60; a
                    // delay of 0 gives an immediate first tick, then one tick every 1000 ms.
                    time = 60;
                    timer.schedule(task, 0, 1000);
                } else {
                    Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.submit_phone:
                // Both fields are read at submit time, so the number sent with the code is
                // whatever the box holds now.
                yanzhengma = ed_yanzhengma.getText().toString();
                phonenumber = ed_phonenumber.getText().toString();
                tag = 1;
                request();

                break;
        }
    }

    /**
     * 验证手机号码格式
     */
    private boolean isValidPhone(String phone) {
        boolean isValid = false;
        // Null or empty input is rejected without running the pattern.
        if (TextUtils.isEmpty(phone)) {

            isValid = false;
        } else {
            Pattern pattern = Pattern.compile(PHONE_PATTERN);
            Matcher m = pattern.matcher(phone);
            isValid = m.matches();

        }
        return isValid;
    }


}
