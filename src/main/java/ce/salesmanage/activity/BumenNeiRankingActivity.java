/*
 * Shows the in-department ranking screen. initView reads an integer role flag from the launching
 * intent and sets up the top bar with the title and the back arrow. The ranking fragment, built
 * with that flag, is attached under tag "1" into id_content from onFailure, after the post issued
 * by request(); onSuccess does nothing.
 */
package ce.salesmanage.activity;

import android.view.View;
import android.widget.LinearLayout;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.fragment.BumenNeiRankingFrgment;
import ce.salesmanage.manager.layoutmanager.TopLayoutManager;

import com.lidroid.xutils.exception.HttpException;

public class BumenNeiRankingActivity extends BaseHomeActivity implements View.OnClickListener {

    // 根布局
    private LinearLayout mMainView;
    // top Title
    private LinearLayout mTopView;
    private TopLayoutManager topManager;
    /**
     * Intent extra key that initView reads the role flag from.
     */
    public static String roleFlag = "roleFlag";
    public int roleFlagValue;
    public final String bumenNeiRankingFRAG = "1";// 部门内排行榜

    @Override
    protected int getContentView() {
        return R.layout.layout_fragment_content;
    }

    @Override
    protected void initView(View root) {
        // The "roleFlag" extra must be a decimal integer string; a missing or non-numeric value
        // makes parseInt throw.
        roleFlagValue = Integer.parseInt(getIntent().getStringExtra(roleFlag));

        mMainView = (LinearLayout) root;
        mTopView = (LinearLayout) mMainView.findViewById(R.id.id_top_bumennei_ranking_fragment);
        initTop();
    }

    @Override
    protected void request() {
        post("", false);
    }

    @Override
    protected void onSuccess(String json) {

    }

    @Override
    protected void onFailure(HttpException error, String msg) {
        BumenNeiRankingFrgment f = new BumenNeiRankingFrgment(roleFlagValue);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.id_content, f, bumenNeiRankingFRAG)
                .commit();
    }

    // 通过Tag找到Fragment
    public BumenNeiRankingFrgment getBumenNeiRankingFrg() {
        // Returns null until onFailure has attached the fragment under this tag.
        return (BumenNeiRankingFrgment) getSupportFragmentManager().findFragmentByTag(
                bumenNeiRankingFRAG);
    }

    private void initTop() {
        topManager = TopLayoutManager.getInatance(this);
        topManager.init(mTopView);
        // Back-arrow clicks come to this activity's onClick, which finishes the activity on
        // iv_back.
        topManager.setAddVisable(false).setSearchVisable(false).setTitle("部门内排行榜").setOnBackListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
