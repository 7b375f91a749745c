/*
 * Changes the user's password. Three eye icons switch their fields between hidden and visible
 * text, and the submit button checks the inputs locally before requestNet posts the current and
 * new passwords. A reply with code 200 shows a success toast and goes to LoginActivity with
 * FLAG_ACTIVITY_CLEAR_TOP; any other code shows the server's message. request() is empty, so the
 * only post comes from a submit that passes the checks.
 */
package ce.salesmanage.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码的界面
 */
public class ChangePswActivity extends BaseHomeActivity implements View.OnClickListener {
    private EditText password, newpassword, newpassword_again;
    private ImageView check_one, check_two, check_three;
    private String psw;
    private String newPsw;
    /**
     * Each flag records the state of its eye icon; all three start false.
     */
    private boolean isCheckOne;
    private boolean isCheckTwo;
    private boolean isCheckThree;

    @Override
    protected int getContentView() {
        return R.layout.activity_psw_change;
    }

    @Override
    protected void initView(View root) {
        initTopTitle();
        findViewById(R.id.submit).setOnClickListener(this);
        check_one = (ImageView) findViewById(R.id.check_one);
        check_two = (ImageView) findViewById(R.id.check_two);
        check_three = (ImageView) findViewById(R.id.check_three);
        check_one.setOnClickListener(this);
        check_two.setOnClickListener(this);
        check_three.setOnClickListener(this);
        password = (EditText) findViewById(R.id.password);
        newpassword = (EditText) findViewById(R.id.newpassword);
        newpassword_again = (EditText) findViewById(R.id.newpassword_again);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back after being stopped, so dialogCancel() is
        // called each time the user returns to this screen.
        dialogCancel();
    }

    private void initTopTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        tv_title.setText("修改密码");
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void request() {

    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("password=====", json);
        HomePageStaff bean;
        try {
            // Any exception, including a reply that does not parse into HomePageStaff, is caught
            // and only printed, and nothing is shown to the user.
            bean = GsonUtils.getBean(json, HomePageStaff.class);
            if (bean.getCode() == 200) {
                Toast.makeText(this, "密码修改成功，请重新登录！", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                intent.setClass(ChangePswActivity.this, LoginActivity.class);
                // If a LoginActivity is already in the task it is brought forward and the
                // activities above it are closed; finish() also closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_one:

                // For the current-password field a true flag means visible. The first click (flag
                // false) hides the text and shows the btn_me_nosee icon, and the next click
                // reveals it again.
                if (isCheckOne) {

                    password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    check_one.setBackgroundResource(R.drawable.btn_me_see);
                    isCheckOne = false;

                } else {

                    password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    check_one.setBackgroundResource(R.drawable.btn_me_nosee);
                    isCheckOne = true;
                }
                break;
            case R.id.check_two:
                // For both new-password fields a true flag means visible. The first click reveals
                // the text with the btn_me_see icon, and the second click hides it.
                if (isCheckTwo) {
                    newpassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    check_two.setBackgroundResource(R.drawable.btn_me_nosee);
                    isCheckTwo = false;
                } else {
                    newpassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    check_two.setBackgroundResource(R.drawable.btn_me_see);
                    isCheckTwo = true;
                }
                break;
            case R.id.check_three:
                if (isCheckThree) {
                    newpassword_again.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    check_three.setBackgroundResource(R.drawable.btn_me_nosee);
                    isCheckThree = false;
                } else {
                    newpassword_again.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    check_three.setBackgroundResource(R.drawable.btn_me_see);
                    isCheckThree = true;
                }
                break;
            case R.id.submit:
                KeyBoardCancle();
                psw = password.getText().toString();
                newPsw = newpassword.getText().toString();
                String newPswAgain = newpassword_again.getText().toString();
                // The checks run in order and stop at the first failure: the confirmation must
                // match, the length must be 8 to 20 inclusive, and the new password must differ
                // from the current one. For example, "abc12345" typed twice with a different
                // current password passes all three, while "abc1234" fails on length 7. Two empty
                // new fields match but fail on length 0.
                if (newPsw.equals(newPswAgain)) {
                    if (newPsw.length() >= 8 && newPsw.length() <= 20) {
                        if (psw.equals(newPsw)) {
                            Toast.makeText(this, "新密码与当前密码一致，请重新输入!", Toast.LENGTH_SHORT).show();
                        } else {
                            requestNet();
                        }
                    } else {
                        Toast.makeText(this, "密码需要设定为8-20位!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "新密码与确认密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void requestNet() {
        String url = host + getString(R.string.url_change_password);
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException from put is only printed, and the post is still sent with whatever
            // fields were added.
            jsonObject.put("password", psw);
            jsonObject.put("newPassword", newPsw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url, jsonObject, true);
    }

}
