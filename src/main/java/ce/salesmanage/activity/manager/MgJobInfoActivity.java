/*
 * Shows one customer's detail screen for a manager. The customer id, name, new/old marker and
 * locate flag come from the launching intent, and the detail is fetched by posting the id. The
 * parsed HomePageStaff fills the header tip, the tab strip with its pager, and two action buttons.
 * The operate value decides which actions those buttons get: a follow-up record, a change of
 * staff, or release and allocation. The tag field switches onSuccess from parsing detail to
 * closing the screen once a release has been sent.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.staff.RecordActivity;
import ce.salesmanage.adapter.CustomerInfoAdapter;
import ce.salesmanage.adapter.MgCustInfoAdapter;
import ce.salesmanage.adapter.ShowAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.HomePageStaff;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.MyViewPager;
import ce.salesmanage.view.NScrollView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MgJobInfoActivity extends BaseHomeActivity implements
		View.OnClickListener {

	private NScrollView scrollView;

	private MyViewPager mViewPager;
	private String custName, custId,locate;
	private TextView tvTwo, tvOne;
	private ImageView ivOne, ivTwo;
	private LinearLayout ll_release, ll_fenpei;
	private String oldOrNew;
	/**
	 * Selects how onSuccess treats a response: 0 parses customer detail. The release button sets
	 * it to 1 and nothing resets it, so every later successful response closes the activity.
	 */
	private int tag = 0;// 释放传1
	/**
	 * Single-element lists shared by the allocation screen and the release request. custIds holds
	 * the id wrapped in single quotes, e.g. id 123 is stored as '123'.
	 */
	private ArrayList<String> custIds = new ArrayList<String>();
	private ArrayList<String> oldOrNewList = new ArrayList<String>();

	@Override
	protected int getContentView() {
		Bundle bundle = getIntent().getExtras();
		custName = bundle.getString("custName");
		custId = bundle.getString("custId");
		oldOrNew = bundle.getString("oldOrNew");
		locate = bundle.getString("locate");
		return R.layout.activity_cus_info;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	@Override
	protected void initView(View view) {
		initTop();
		// Built once here so that the release and allocate handlers use the same lists; a second
		// initView call would add a duplicate entry.
		custIds.add("'" + custId + "'");
		oldOrNewList.add(oldOrNew);
		findViewById(R.id.ll_staff_action).setVisibility(View.GONE);
		findViewById(R.id.ll_mg_action).setVisibility(View.VISIBLE);
		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		ivOne = (ImageView) findViewById(R.id.ivOne);
		ivTwo = (ImageView) findViewById(R.id.ivTwo);
		ll_release = (LinearLayout) findViewById(R.id.ll_release);
		ll_fenpei = (LinearLayout) findViewById(R.id.ll_fenpei);
	}

	private void initTop() {
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.2));
		ll_head.setLayoutParams(params);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(custName);
		tip = (TextView) findViewById(R.id.tip);
		scrollView = (NScrollView) findViewById(R.id.cus_info_sv);
		findViewById(R.id.back_back).setOnClickListener(this);
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_detail_display);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custId", custId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("Mgcustomer=====", json);
		if (tag == 0) {
			HomePageStaff bean;
			try {
				// A parse failure, or an exception inside setData such as a null operate or
				// locate, is caught and printed, which leaves the screen partly filled.
				bean = GsonUtils.getBean(json, HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (tag == 1) {
			finish();
		}

	}

	private void setData(HomePageStaff bean) {
		tip.setText(bean.getTip());
		chooseLineNum(bean);// 管理
		// Operate "0" hides the first button and makes the second open RecordActivity. "1" adds
		// change of staff on the first button. "2" turns the buttons into release and allocate.
		// Any other value leaves both buttons without click listeners.
		if (bean.getOperate().equals("0")) {
			ll_release.setVisibility(View.GONE);
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("回访");
			ll_fenpei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(MgJobInfoActivity.this,
							RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					// Only this branch passes oldOrNew to RecordActivity; the operate "1" branch
					// sends the same extras without it.
					intent_write.putExtra("oldOrNew", oldOrNew);
					startActivity(intent_write);
				}
			});
		} else if (bean.getOperate().equals("1")) {
			ivOne.setBackgroundResource(R.drawable.icon_cz_bgsw);
			tvOne.setText("变更商务");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("回访");
			ll_release.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MgJobInfoActivity.this,
							MgJobChangeStaffActivity.class);
					intent.putExtra("custId", custId);
					startActivity(intent);
				}
			});
			ll_fenpei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(MgJobInfoActivity.this,
							RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					startActivity(intent_write);
				}
			});
		} else if (bean.getOperate().equals("2")) {
			ivOne.setBackgroundResource(R.drawable.icon_cz_shifang);
			tvOne.setText("释放");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_fenpei);
			tvTwo.setText("分配");
			ll_release.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before the request so that the reply to the release closes this screen
					// instead of being parsed as detail.
					tag = 1;
					requestRelease();
				}
			});
			ll_fenpei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MgJobInfoActivity.this,
							MgClientDivideActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("custIds", custIds);
					// The allocation screen receives the quoted id list, plus the new/old list
					// under the key newOrOld.
					bundle.putSerializable("newOrOld", oldOrNewList);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

	}

	protected void requestRelease() {// 释放
		String url = host + getString(R.string.mg_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("custIds", custIds);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	// 选择交易线路
	private void chooseLineNum(final HomePageStaff bean) {
		mViewPager = (MyViewPager) findViewById(R.id.cus_info_mViewPager);
		// Tapping a tab moves the pager and swiping the pager highlights the tab, so both widgets
		// keep the same index.
		scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
			@Override
			public void onClick(int position) {
				mViewPager.setCurrentItem(position);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				scrollView.setSelected(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Flag 0 builds three tabs from getNewList and any other value builds five from
		// getOldList. The offscreen limit equals the tab count, so every page stays loaded.
		if (bean.getFlag() == 0) {// 管理--新客户
			scrollView.setNumColumns(3);
			ShowAdapter adapter = new ShowAdapter(this, getNewList());
			scrollView.setAdapter(adapter);
			MgCustInfoAdapter pageAdapter = new MgCustInfoAdapter(
					getSupportFragmentManager(),1);
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(3);// 缓存页面数
			// locate "1" opens on the records tab, which is index 1 in the three-tab list and
			// index 2 in the five-tab list. locate must be non-null here.
			if(locate.equals("1")){
				mViewPager.setCurrentItem(1);
				scrollView.setSelected(1);
			}
		} else {// 老客户
			scrollView.setNumColumns(5);
			ShowAdapter adapter = new ShowAdapter(this, getOldList());
			scrollView.setAdapter(adapter);
			CustomerInfoAdapter pageAdapter = new CustomerInfoAdapter(
					getSupportFragmentManager(),1);
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(5);// 缓存页面数
			if(locate.equals("1")){
				mViewPager.setCurrentItem(2);
				scrollView.setSelected(2);
			}
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
	}

	/**
	 * Tab labels for existing customers; the preselection in chooseLineNum relies on records
	 * sitting at index 2.
	 */
	public List<String> getOldList() {
		List<String> list = new ArrayList<String>();
		list.add("产品");
		list.add("联系人");
		list.add("记录");
		list.add("合同");
		list.add("详情");
		return list;
	}

	/**
	 * Tab labels for new customers; records sits at index 1, matching the preselection in
	 * chooseLineNum.
	 */
	public List<String> getNewList() {
		List<String> list = new ArrayList<String>();
		list.add("联系人");
		list.add("记录");
		list.add("详情");
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_back:
			finish();
			break;
		default:
			break;
		}
	}
}
