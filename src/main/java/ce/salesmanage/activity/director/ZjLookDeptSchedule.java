/*
 * Lists schedule records for a chosen day, ten per page, under a collapsible week calendar;
 * tapping a row opens ZjLookDeptDetailActivity for that row's department. Each request posts the
 * page number, the page size and the date. onSuccess updates the calendar marks and hands the
 * records to setData, which builds a new adapter or appends to the current one. Date selection and
 * pull-to-refresh drop the adapter to restart at page 1, while load-more keeps it so request can
 * work out the page from the row count. Calendar setup waits for the first successful reply, and
 * reloads driven by date selection stay off until then.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjDeptScheduleAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.CalendarManager;
import ce.salesmanage.view.CollapseCalendarView;

import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjLookDeptSchedule extends BaseHomeActivity implements View.OnClickListener {
	private RefreshListView listview;
	private ZjDeptScheduleAdapter adapter;
	private SimpleDateFormat sdf;
	private String currentDate = "";// 当前日期

	private boolean isShowLoading = true;
	private int pageNo = 1;
	private boolean isFresh = false;
	private boolean isFirst = true;// 标识从什么地方刷新的
	private CollapseCalendarView mCalendarView;
	private CalendarManager manager;
	private boolean isChangeMonth = true;

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();// 去掉创建日程弹框
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_zj_lookdept;
	}

	@Override
	protected void initView(View view) {

		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date in yyyy-MM-dd form is what the first request sends, until a date is
		// selected.
		currentDate = sdf.format(date);
		initTop();
		initCalendar();
		initListView();
	}

	private void initCalendar() {
		manager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK, LocalDate.now().withYear(100),
				LocalDate.now().plusYears(100));
		mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
		mCalendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
			@Override
			public void onDateSelected(LocalDate date) {
				String str = date.toString();
				currentDate = str;
				// The selected date is always stored, but a request is sent only after the first
				// reply has cleared isChangeMonth; a null adapter makes that reply start a new
				// list.
				if (!isChangeMonth) {
					pageNo = 1;
					adapter = null;
					isShowLoading = true;
					request();
				}
			}
		});
		manager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
			@Override
			public void monthChange(String month, LocalDate mSelected) {
				// Forces the next successful reply to set up the calendar again through
				// init(manager).
				isFirst = true;
			}
		});
	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新列表
				pageNo = 1;
				adapter = null;
				// isFresh blocks row clicks while the adapter is null, until a reply or failure
				// clears it.
				isFresh = true;
				isShowLoading = false;// 刷新listview的时候不显示加载框
				request();// 请求最新的数据
			}

			@Override
			public void onLoadMoring() {
				// 加载更多列表
				isShowLoading = false;// 刷新listview的时候不显示加载框
				// The adapter is left in place, so request derives the page number from how many
				// rows it holds.
				request();// 请求最新的数据
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isFresh && adapter != null) {// 当前不是刷新列表时
					// position - 1 turns the list position into a data index, so position 1 opens
					// the first record.
					LeaderRec bean = adapter.getData().get(position - 1);
					Intent intent = new Intent(ZjLookDeptSchedule.this, ZjLookDeptDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					// The detail screen reads deptId as a plain string extra, so it is put on the
					// intent directly rather than in the bundle.
					intent.putExtra("deptId", bean.getDeptId());
					bundle.putInt("tag", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_lookdept_schedule);
		if (adapter != null) {
			// Page number from loaded rows: 10 rows gives 10 / 10 + 1 = 2.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);// 页码
			jsonObject.put("pagesize", 10);// 每页大小
			jsonObject.put("date", currentDate);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// isShowLoading is false after pull actions, so those requests show no loading dialog.
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("ZjLookScheduleData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			// Any parsed reply re-enables row clicks.
			isFresh = false;
			mCalendarView.setData(bean.getScheduleDate());
			if (isFirst) {// 当前是第一个进入或切换的月份
				mCalendarView.init(manager);
				isFirst = false;// 不是第一次进入或切换月份
				// From now on, date selections send requests.
				isChangeMonth = false;
			}
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setData(Leader bean) {
		if (adapter == null) {
			// A null adapter is set up by date selection, pull-to-refresh or the first load, and
			// the new adapter replaces the list.
			adapter = new ZjDeptScheduleAdapter(bean.getResult(), this);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Ten or more results keep load-more on; fewer, none or a null list turn it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();

	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// The pull indicator closes and clicks are unblocked, but a failed refresh leaves the
		// adapter null.
		isFresh = false;
		listview.onRefreshFinish();
	}

	private void initTop() {
		findViewById(R.id.iv_back).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}

	}
}
