/*
 * Shows the current user's own ranking figures, a scrolling notice and shortcuts to ranking
 * screens. The ranking layout, the data endpoint and the shortcut targets are all chosen by a role
 * flag string from "0" to "3". The flag arrives through the fragment arguments and is parsed again
 * with Integer.parseInt by request, setListener, showWitchRole and initRankingImport, so all four
 * must agree on the same cases. initView binds the views, shows blank ranks and wires the role's
 * shortcuts. request then posts to the role's endpoint, and onSuccess parses the reply into one
 * BuMenNeiRingImportBean that feeds both the ranking view and the marquee.
 */
package ce.salesmanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.BumenNeiRankingActivity;
import ce.salesmanage.activity.director.DirectorActivity;
import ce.salesmanage.activity.director.MissionPercentActivity;
import ce.salesmanage.activity.directorarea.DirCompanyRankingsActivity;
import ce.salesmanage.activity.directorarea.DirectorAreaHomepageActivity;
import ce.salesmanage.activity.manager.MgHomepageActivity;
import ce.salesmanage.activity.staff.HomePageActivity;
import ce.salesmanage.activity.staff.RankingsActivity;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.BuMenNeiRingImportBean;
import ce.salesmanage.manager.layoutmanager.TopLayoutManager;
import ce.salesmanage.net.Constants;
import ce.salesmanage.net.Global;
import ce.salesmanage.utils.ActivityUtils;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.view.MarqueeTextView;
import ce.salesmanage.view.MyScrollerView;
import ce.salesmanage.view.VeriticalSlidingMenu;

import com.lidroid.xutils.exception.HttpException;

public class RankingIndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity captured in getCreateView; initView, setListener and hideThis use it, so
     * getCreateView has to run before them.
     */
    private Activity mActivity;
    View mMainView;
    private VeriticalSlidingMenu mRankingView;
    private MyScrollerView mMyScroll;
    private MarqueeTextView mMarquee;
    /**
     * Role as a numeric string. A value outside "0" to "3" makes each role switch match no case
     * and do nothing, and a non-numeric value makes parseInt throw.
     */
    private String roleFlag;
    private LinearLayout mTopView;
    private TopLayoutManager topManager;

    /**
     * For the system, which recreates the fragment with this constructor; roleFlag then comes back
     * from the arguments that the one-argument constructor set.
     */
    public RankingIndexFragment() {

    }

    /**
     * Stores the role both in the field and in the arguments bundle, so the value survives when
     * the system recreates the fragment through the empty constructor.
     */
    public RankingIndexFragment(String roleFlag) {
        this.roleFlag = roleFlag;
        Bundle args = new Bundle();
        args.putString("roleFlag", roleFlag);
        setArguments(args);

    }

    @Override
    protected int getCreateView() {
        // Reloaded from the arguments every time, overwriting the constructor's field value, so
        // the arguments are the one source of the role.
        roleFlag = getArguments().getString("roleFlag");

        mActivity = getActivity();
        return R.layout.layout_ranking_fragment;
    }

    @Override
    protected void initView(View view) {
        // initWeidget must run first because it sets mMainView, which initRankingImport searches
        // for the shortcut views.
        initWeidget(view);
        initRankingImport();
        // topManager is only configured later, in onActivityCreated, which needs both it and
        // mTopView from this method.
        topManager = TopLayoutManager.getInatance(mActivity);
    }

    @Override
    protected void request() {
        switch (Integer.parseInt(roleFlag)) {
            case 0:
                // Each role posts to its own endpoint, yet all four replies are parsed as the same
                // bean type in onSuccess.
                post(Constants.RankingIndex_staff_import, false);
                break;
            case 1:
                post(Constants.RankingIndex_manager_import, false);
                break;
            case 2:
                post(Constants.RankingIndex_director_import, false);
                break;
            case 3:
                post(Constants.RankingIndex_directorArea_import, false);
                break;
        }
    }

    @Override
    protected void onSuccess(String json) {
        // A parse failure leaves bean null. The two display calls below treat null as no data: the
        // ranks go blank and the marquee is hidden.
        BuMenNeiRingImportBean bean = null;
        try {
            bean = GsonUtils.getBean(json, BuMenNeiRingImportBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showWitchRole(bean);
        showMarQuee(bean);
    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Styles the title bar with the given background colour, a white title, hidden add and
        // search controls and the ranking back icon. It also makes this fragment the back
        // listener, so back taps reach onClick.
        topManager.init(mTopView);
        topManager.setBackground("#FF576B").setAddVisable(false).settitleColor("#FFFFFF").setSearchVisable(false).setBackImg(R.drawable.ranking_back).setTitle(getResources().getString(R.string.rankingIndexFragment_titleName)).setOnBackListener(this);
    }

    @Override
    public void onClick(final View v) {
        // A view with id iv_back closes the fragment; any other id is treated as a shortcut and
        // dispatched by role.
        if (v.getId() == R.id.iv_back) {
            hideThis();
        } else {
            setListener(v);
        }
    }

    private void setListener(View v) {
        // For roles 0 to 2, id_quanguo_import, id_quyu_import and id_gongsi_import open
        // RankingsActivity with flag "1", "2" and "3" respectively. Role 3 differs only for
        // id_gongsi_import, which opens DirCompanyRankingsActivity without a flag.
        switch (Integer.parseInt(roleFlag)) {
            case 0:
                switch (v.getId()) {
                    case R.id.id_quanguo_import:
                        Intent intent = new Intent(getActivity(), RankingsActivity.class);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                        break;
                    case R.id.id_quyu_import:
                        Intent intentArea = new Intent(getActivity(), RankingsActivity.class);
                        intentArea.putExtra("flag", "2");
                        startActivity(intentArea);
                        break;
                    case R.id.id_gongsi_import:
                        Intent intentCompany = new Intent(getActivity(), RankingsActivity.class);
                        intentCompany.putExtra("flag", "3");
                        startActivity(intentCompany);
                        break;
                    case R.id.id_bumen_import:
                        // Passes the role to BumenNeiRankingActivity under the key held in its
                        // roleFlag constant, here "0"; each other role passes its own number the
                        // same way.
                        ActivityUtils.openActivity(mActivity, BumenNeiRankingActivity.class, BumenNeiRankingActivity.roleFlag, "0");
                        break;
                    case R.id.id_ceo_import:
                        // Only shows a short toast naming the role; no screen opens.
                        Toast.makeText(mActivity, "staff_ceo", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (v.getId()) {
                    case R.id.id_quanguo_import:
                        Intent intent = new Intent(getActivity(), RankingsActivity.class);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                        break;
                    case R.id.id_quyu_import:
                        Intent intentArea = new Intent(getActivity(), RankingsActivity.class);
                        intentArea.putExtra("flag", "2");
                        startActivity(intentArea);
                        break;
                    case R.id.id_gongsi_import:
                        Intent intentCompany = new Intent(getActivity(), RankingsActivity.class);
                        intentCompany.putExtra("flag", "3");
                        startActivity(intentCompany);
                        break;
                    case R.id.id_bumen_import:
                        ActivityUtils.openActivity(mActivity, BumenNeiRankingActivity.class, BumenNeiRankingActivity.roleFlag, "1");
                        break;
                    case R.id.id_ceo_import:
                        Toast.makeText(mActivity, "MANAGER_ceo", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (v.getId()) {
                    case R.id.id_quanguo_import:
                        Intent intent = new Intent(getActivity(), RankingsActivity.class);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                        break;
                    case R.id.id_quyu_import:
                        Intent intentArea = new Intent(getActivity(), RankingsActivity.class);
                        intentArea.putExtra("flag", "2");
                        startActivity(intentArea);
                        break;
                    case R.id.id_gongsi_import:
                        Intent intentCompany = new Intent(getActivity(), RankingsActivity.class);
                        intentCompany.putExtra("flag", "3");
                        startActivity(intentCompany);
                        break;
                    case R.id.id_bumen_import:
                        ActivityUtils.openActivity(mActivity, BumenNeiRankingActivity.class, BumenNeiRankingActivity.roleFlag, "2");
                        break;
                    // id_renwubi_import is handled only for roles 2 and 3. This matches
                    // initRankingImport, which hides that view and gives it no listener for roles
                    // 0 and 1.
                    case R.id.id_renwubi_import:
                        Intent intentMission = new Intent(getActivity(), MissionPercentActivity.class);
                        startActivity(intentMission);
                        break;
                    case R.id.id_ceo_import:
                        Toast.makeText(mActivity, "DIRECTOR_ceo", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                // Role 3 has no id_ceo_import case, so that view is registered for clicks but a
                // tap on it reaches default and does nothing.
                switch (v.getId()) {
                    case R.id.id_quanguo_import:
                        Intent intent = new Intent(getActivity(), RankingsActivity.class);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                        break;
                    case R.id.id_quyu_import:
                        Intent intentArea = new Intent(getActivity(), RankingsActivity.class);
                        intentArea.putExtra("flag", "2");
                        startActivity(intentArea);
                        break;
                    case R.id.id_gongsi_import:
                        Intent intentCompany = new Intent(getActivity(), DirCompanyRankingsActivity.class);
                        startActivity(intentCompany);
                        break;
                    case R.id.id_bumen_import:
                        ActivityUtils.openActivity(mActivity, BumenNeiRankingActivity.class, BumenNeiRankingActivity.roleFlag, "3");
                        break;
                    case R.id.id_renwubi_import:
                        Intent intentMission = new Intent(getActivity(), MissionPercentActivity.class);
                        startActivity(intentMission);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Picks the ranking-view setter that matches the role and fills it with that role's rank
     * fields. Each rank is turned into text by appending "" to it, so a rank of 12 shows as "12".
     */
    private void showWitchRole(BuMenNeiRingImportBean bean) {
        switch (Integer.parseInt(roleFlag)) {
            case 0:
                // A null bean fills the same slots with empty text and returns before any field is
                // read. Null comes from initWeidget before any reply, or from a failed parse.
                if (bean == null) {
                    mRankingView.setShangWuView("", "", "", "");
                    return;
                }
                // Role 0 shows four ranks, in the order deptRank, subRank, areaRank, countryRank.
                mRankingView.setShangWuView(bean.deptRank + "", bean.subRank + "", bean.areaRank + "", bean.countryRank + "");
                break;
            case 1:
                if (bean == null) {
                    mRankingView.setJingliView("", "");
                    return;
                }
                // Role 1 shows subcompanyRank then areaRank; roles 2 and 3 show only areaRank,
                // each through its own setter.
                mRankingView.setJingliView(bean.subcompanyRank + "", bean.areaRank + "");
                break;
            case 2:
                if (bean == null) {
                    mRankingView.setZongJianView("");
                    return;
                }
                mRankingView.setZongJianView(bean.areaRank + "");
                break;
            case 3:
                if (bean == null) {
                    mRankingView.setZongJianAreaView("");
                    return;
                }
                mRankingView.setZongJianAreaView(bean.areaRank + "");
                break;
        }
    }

    /**
     * Looks up all seven shortcut views in mMainView, then sets visibility and registers this
     * fragment as the click listener per role. id_nobody_import gets no listener in any role.
     */
    private void initRankingImport() {
        TextView mQuanguoImport = (TextView) mMainView.findViewById(R.id.id_quanguo_import);
        TextView mQuyuImport = (TextView) mMainView.findViewById(R.id.id_quyu_import);
        TextView mGongsiImport = (TextView) mMainView.findViewById(R.id.id_gongsi_import);
        TextView mBumenImport = (TextView) mMainView.findViewById(R.id.id_bumen_import);
        TextView mRenwubiImport = (TextView) mMainView.findViewById(R.id.id_renwubi_import);
        TextView mCeoImport = (TextView) mMainView.findViewById(R.id.id_ceo_import);
        TextView mNobodyImport = (TextView) mMainView.findViewById(R.id.id_nobody_import);
        switch (Integer.parseInt(roleFlag)) {
            case 0:
                // GONE removes id_renwubi_import from the layout for roles 0 and 1, while
                // INVISIBLE on id_nobody_import hides it but keeps its space.
                mRenwubiImport.setVisibility(View.GONE);
                mNobodyImport.setVisibility(View.INVISIBLE);
                mQuanguoImport.setOnClickListener(this);
                mQuyuImport.setOnClickListener(this);
                mGongsiImport.setOnClickListener(this);
                mBumenImport.setOnClickListener(this);
                mCeoImport.setOnClickListener(this);
                break;
            case 1:
                mRenwubiImport.setVisibility(View.GONE);
                mNobodyImport.setVisibility(View.INVISIBLE);
                mQuanguoImport.setOnClickListener(this);
                mQuyuImport.setOnClickListener(this);
                mGongsiImport.setOnClickListener(this);
                mBumenImport.setOnClickListener(this);
                mCeoImport.setOnClickListener(this);
                break;
            case 2:
                // Roles 2 and 3 leave both views at their layout visibility and also make
                // id_renwubi_import clickable.
                mQuanguoImport.setOnClickListener(this);
                mQuyuImport.setOnClickListener(this);
                mGongsiImport.setOnClickListener(this);
                mBumenImport.setOnClickListener(this);
                mRenwubiImport.setOnClickListener(this);
                mCeoImport.setOnClickListener(this);
                break;
            case 3:
                mQuanguoImport.setOnClickListener(this);
                mQuyuImport.setOnClickListener(this);
                mGongsiImport.setOnClickListener(this);
                mBumenImport.setOnClickListener(this);
                mRenwubiImport.setOnClickListener(this);
                mCeoImport.setOnClickListener(this);
                break;
        }
    }

    /**
     * Asks the hosting activity to hide this fragment by calling its hideRankingFragment. Any host
     * that is not one of the first three types is cast to DirectorAreaHomepageActivity, so the
     * fragment must only be hosted by these four activities.
     */
    private void hideThis() {
        if (mActivity instanceof HomePageActivity) {
            ((HomePageActivity) mActivity).hideRankingFragment();
        } else if (mActivity instanceof MgHomepageActivity) {
            ((MgHomepageActivity) mActivity).hideRankingFragment();
        } else if (mActivity instanceof DirectorActivity) {
            ((DirectorActivity) mActivity).hideRankingFragment();
        } else {
            ((DirectorAreaHomepageActivity) mActivity).hideRankingFragment();
        }
    }

    private void initWeidget(View view) {
        mMainView = view;
        // mTopView is the container that the title bar manager is initialised with later, in
        // onActivityCreated.
        mTopView = (LinearLayout) mMainView.findViewById(R.id.id_Ranking_index_top);
        mMarquee = (MarqueeTextView) mMainView.findViewById(R.id.id_marquee);
        mMyScroll = (MyScrollerView) mMainView.findViewById(R.id.id_myscroll);
        // Copies the global role into a static field of VeriticalSlidingMenu, which every instance
        // of that view shares rather than this one alone.
        VeriticalSlidingMenu.roleFlag = Global.roleFlag;
        mRankingView = (VeriticalSlidingMenu) mMainView.findViewById(R.id.id_veritical_menu);
        // Shows blank ranks straight away so the view has content before the first reply arrives.
        showWitchRole(null);
        mMyScroll.setDragView(mRankingView);
    }

    private void showMarQuee(BuMenNeiRingImportBean bean) {
        StringBuilder marquee = new StringBuilder();
        // The marquee appears only when the reply holds at least one string; a null bean, a null
        // array or an empty array hides it.
        if (bean != null && bean.result != null && bean.result.length > 0) {
            for (int i = 0; i < bean.result.length; i++) {
                // Strings are joined with no separator, so a result of "A" and "B" shows as "AB".
                marquee.append(bean.result[i]);
            }
            mMarquee.setText(marquee.toString());
            mMarquee.setVisibility(View.VISIBLE);
        } else {
            mMarquee.setVisibility(View.GONE);
        }
    }
}
