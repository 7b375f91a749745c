/*
 * Profile screen that shows the stored account and user name, links to the password change screen,
 * and logs out. getContentView reads both values from SharedPreferencesHelper, and initContent
 * then writes them into the text views. request sends nothing, and the only post this screen makes
 * is the logout from exit. onSuccess therefore treats any successful reply as a completed logout
 * and opens LoginActivity.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.ChangePswActivity;
import ce.salesmanage.activity.LoginActivity;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.utils.SharedPreferencesHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

public class MineActivity extends BaseHomeActivity implements View.OnClickListener {

    private String account;
    private String username;

    @Override
    protected int getContentView() {
        // These are loaded here because initContent reads the fields; username fills two text
        // views.
        account = SharedPreferencesHelper.getToken(getApplicationContext(), "account");
        username = SharedPreferencesHelper.getToken(getApplicationContext(), "username");

        return R.layout.activity_mine;
    }

    @Override
    protected void initView(View view) {
        initTopHeight();
        initContent();
    }

    /**
     * Returning to this screen only calls dialogCancel; no data is reloaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        dialogCancel();
    }

    private void initContent() {
        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_account = (TextView) findViewById(R.id.tv_account);
        TextView view= (TextView) findViewById(R.id.tv_cache);

        tv_account.setText(account);
        tv_user_name.setText(username);
        tv_name.setText(username);

        findViewById(R.id.ll_change_pw).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    private void initTopHeight() {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        // The header height is 28% of windowHeight, truncated to an int; for example, 1920 px
        // gives 537.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (windowHeight * 0.28));
        rl_head.setLayoutParams(layoutParams);
    }

    @Override
    protected void request() {

    }

    @Override
    protected void onSuccess(String json) {
        LogUtils.i("exit==" + json);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    /**
     * 销毁当前的activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with an empty intent before finishing; every key, Back included,
        // is still passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_pw://修改密码
                Intent intent = new Intent(this, ChangePswActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_clear_cache://清除缓存
                break;
            case R.id.tv_exit://退出登录
                exit();
                break;
        }

    }

    /**
     * Sends the logout post to host plus url_exit with no JSON body, unlike the other screens'
     * post calls.
     */
    private void exit() {
        String url = new StringBuilder(String.valueOf(host)).append(getString(R.string.url_exit)).toString();
        post(url,false);
    }

}
