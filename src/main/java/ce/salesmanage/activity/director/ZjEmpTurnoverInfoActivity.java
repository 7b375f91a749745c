/*
 * Shows one customer's detail for a director, opened from the turnover list with custName, custId
 * and oldOrNew extras. request() posts custId to url_detail_display. While tag is 0, onSuccess
 * parses the reply into tip text, a tab strip linked to a ViewPager, and two action buttons whose
 * meaning depends on the reply's operate value. The release button sets tag to 1 before posting,
 * so that reply closes the screen instead. The one-element custIds and oldOrNewList lists feed the
 * same release endpoint and distribute-screen extras that the list screen uses.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgCreateScheduleActivity;
import ce.salesmanage.activity.staff.RecordActivity;
import ce.salesmanage.adapter.ShowAdapter;
import ce.salesmanage.adapter.ZjCustInfoAdapter;
import ce.salesmanage.adapter.ZjCustomerInfoAdapter;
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

public class ZjEmpTurnoverInfoActivity extends BaseHomeActivity {

	private TextView tvOne;
	private TextView tvTwo;
	private ImageView ivOne;
	private ImageView ivTwo;
	private ImageView back;
	private String custName;
	private String custId;
	private LinearLayout ll_release;
	private LinearLayout ll_fenpei;
	/**
	 * Holds 0 while loading detail and 1 once a release is sent; onSuccess branches on it.
	 */
	private int tag = 0;
	/**
	 * Holds only this customer's id, wrapped in single quotes.
	 */
	private ArrayList<String> custIds = new ArrayList<>();

	private String oldOrNew;
	private ArrayList<String> oldOrNewList = new ArrayList<>();

	@Override
	protected int getContentView() {
		// Extras are read while the layout id is requested; the fields they fill are used by
		// initTop and by the click handlers.
		Bundle bundle = getIntent().getExtras();
		custName = bundle.getString("custName");
		custId = bundle.getString("custId");
		oldOrNew = bundle.getString("oldOrNew");

		return R.layout.activity_cus_info;
	}

	@Override
	protected void initView(View v) {

		initTop();

		// For custId 123 the entry is '123' with the quotes included; oldOrNewList keeps a
		// matching single entry at the same index.
		custIds.add("'"+custId+"'");
		oldOrNewList.add(oldOrNew);
		// Shows the manager action bar and hides the staff one in the shared detail layout.
		findViewById(R.id.ll_staff_action).setVisibility(View.GONE);
		findViewById(R.id.ll_mg_action).setVisibility(View.VISIBLE);
		back = (ImageView) findViewById(R.id.back_back);
		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		ivOne = (ImageView) findViewById(R.id.ivOne);
		ivTwo = (ImageView) findViewById(R.id.ivTwo);
		ll_release = (LinearLayout) findViewById(R.id.ll_release);
		ll_fenpei = (LinearLayout) findViewById(R.id.ll_fenpei);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private void initTop() {
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header takes a fifth of the window height, so a windowHeight of 1920 gives 384
		// pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (windowHeight * 0.2));
		ll_head.setLayoutParams(params);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(custName);
		// tip and scrollView are set here so that setData and chooseLineNum can fill them once the
		// reply arrives.
		tip = (TextView) findViewById(R.id.tip);
		scrollView = (NScrollView) findViewById(R.id.cus_info_sv);
		findViewById(R.id.iv_calendar).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentCalendar = new Intent(
								ZjEmpTurnoverInfoActivity.this,
								MgCreateScheduleActivity.class);
						intentCalendar.putExtra("custName", custName);
						intentCalendar.putExtra("custId", custId);
						intentCalendar.putExtra("mTag", "2");
						startActivity(intentCalendar);
					}
				});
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
		// Posted without the loading dialog; tag is still 0, so the reply is parsed as detail.
		post(url, jsonObject, false);
	}

	@Override
	protected void onRestart() {
		// Unlike the list screen, this only closes the dialog and does not reload the detail.
		super.onRestart();
		// 需要调用dialog
		dialogCancel();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("Zjcustomer=====", json);
		if (tag == 0) {
			try {
				HomePageStaff bean = GsonUtils.getBean(json,
						HomePageStaff.class);
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (tag == 1) {
			// This is the reply to the release post, and the screen closes without reading the
			// body.
			finish();
		}
	}

	private void setData(HomePageStaff bean) {

		tip.setText(bean.getTip());

		// 选择列值
		chooseLineNum(bean);
		// operate selects the buttons: 0 gives record writing only, 1 gives department change plus
		// record writing, and 2 gives release plus distribution. Any other value leaves both
		// buttons as the layout defines them, with no listeners set here.
		if (bean.getOperate().equals("0")) {
			ll_release.setVisibility(View.GONE);
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("写记录");
			// ************************写记录
			ll_fenpei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(
							ZjEmpTurnoverInfoActivity.this, RecordActivity.class);
					intent_write.putExtra("custName", custName);
					intent_write.putExtra("custId", custId);
					intent_write.putExtra("tag", "1");
					intent_write.putExtra("tagFrom", "1");
					// Only the operate-0 path passes oldOrNew to the record screen.
					intent_write.putExtra("oldOrNew", oldOrNew);
					startActivity(intent_write);
				}
			});
		} else if (bean.getOperate().equals("1")) {
			ivOne.setBackgroundResource(R.drawable.icon_cz_bgsw);
			tvOne.setText("变更部门");
			ivTwo.setBackgroundResource(R.drawable.icon_cz_xiejilu);
			tvTwo.setText("写记录");
			// ************************变更部门
			ll_release.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							ZjEmpTurnoverInfoActivity.this,
							ZjEmpDivideActivity.class);
					intent.putExtra("custId", custId);
					startActivity(intent);
				}
			});
			// ************************写记录
			ll_fenpei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_write = new Intent(
							ZjEmpTurnoverInfoActivity.this, RecordActivity.class);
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
			// ************************释放
			ll_release.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// tag must be 1 before the post so that its reply closes the screen instead of
					// being parsed as detail.
					tag = 1;
					requestRelease();
				}
			});
			// ************************分配
			ll_fenpei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							ZjEmpTurnoverInfoActivity.this,
							ZjEmpDivideActivity.class);
					Bundle bundle = new Bundle();
					// Distribution gets the quoted single-id list and its matching old/new list,
					// under the same extra keys the list screen sends.
					bundle.putSerializable("custIds",custIds);
					bundle.putSerializable("newOrOld", oldOrNewList);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 
	 * 释放客户
	 * */
	protected void requestRelease() {
		String url = host + getString(R.string.zj_url_client_release);
		JSONObject jsonObject = new JSONObject();
		try {
			// Same endpoint the list screen uses for a release, here with a single quoted id.
			jsonObject.put("custIds", custIds);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, false);
	}

	private MyViewPager mViewPager;
	private NScrollView scrollView;

	private void chooseLineNum(HomePageStaff bean) {
		mViewPager = (MyViewPager) findViewById(R.id.cus_info_mViewPager);
		// The tab strip and pager are linked both ways: a tapped tab moves the pager, and a swiped
		// page selects the tab.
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
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// flag 0 uses the three tabs of getNewList, and any other value uses the five of
		// getOldList. Column count and offscreen page limit match the tab count, so all pages stay
		// loaded.
		if (bean.getFlag() == 0) {
			scrollView.setNumColumns(3);
			ShowAdapter adapter = new ShowAdapter(this, getNewList());
			scrollView.setAdapter(adapter);
			ZjCustInfoAdapter pageAdapter = new ZjCustInfoAdapter(
					getSupportFragmentManager());
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(3);

		} else {
			scrollView.setNumColumns(5);
			ShowAdapter adapter = new ShowAdapter(this, getOldList());
			scrollView.setAdapter(adapter);
			ZjCustomerInfoAdapter pageAdapter = new ZjCustomerInfoAdapter(
					getSupportFragmentManager());
			mViewPager.setAdapter(pageAdapter);
			mViewPager.setOffscreenPageLimit(5);
		}
	}

	/**
	 * Five tab labels in display order; their count matches the columns and offscreen limit in
	 * chooseLineNum.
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
	 * Three tab labels, the subset used when the reply's flag is 0.
	 */
	public List<String> getNewList() {
		List<String> list = new ArrayList<String>();
		list.add("联系人");
		list.add("记录");
		list.add("详情");
		return list;
	}

}
