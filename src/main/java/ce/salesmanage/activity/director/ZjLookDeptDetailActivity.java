/*
 * Shows one department's schedule records for a chosen day, ten per page, under a collapsible week
 * calendar. The department id comes from the launching intent and goes with the date and page
 * number in every request. onSuccess updates the calendar marks and passes the records to setData,
 * which either builds a new adapter or appends to the existing one. Date selection and
 * pull-to-refresh drop the adapter to restart at page 1, while load-more keeps it so request works
 * out the next page from the rows already loaded.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgScheduleDetailActivity;
import ce.salesmanage.adapter.MgMyScheduleAdapter;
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

public class ZjLookDeptDetailActivity extends BaseHomeActivity implements View.OnClickListener {
	private String deptId;
	private RefreshListView listview;
	private MgMyScheduleAdapter adapter;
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
	protected int getContentView() {
		// deptId is read here, before the layout is set, so it is ready for every request;
		// getStringExtra gives null when the intent has no such extra.
		deptId = getIntent().getStringExtra("deptId");
		return R.layout.activity_mg_lookstaff;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();// 去掉创建日程弹框
	}

	@Override
	protected void initView(View view) {
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// currentDate starts as today in yyyy-MM-dd form and is replaced by each date the calendar
		// reports.
		currentDate = sdf.format(date);
		initTop();
		initCalendar();
		initListView();
	}

	private void initCalendar() {
		// The calendar opens on today in week view, with a range from year 100 (same month and
		// day) to a hundred years ahead.
		manager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK, LocalDate.now().withYear(100),
				LocalDate.now().plusYears(100));
		mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
		mCalendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
			@Override
			public void onDateSelected(LocalDate date) {
				String str = date.toString();
				currentDate = str;
				// isChangeMonth stays true until the first successful reply, so dates reported
				// before then only update currentDate. Setting adapter to null makes the reply
				// start a new list at page 1.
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
				// Only marks that the next successful reply must call mCalendarView.init(manager)
				// again; no request is sent here.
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
				// A null adapter makes request keep pageNo 1 and makes setData replace the list
				// instead of appending to it.
				adapter = null;
				isFresh = true;
				isShowLoading = false;// 刷新listview的时候不显示加载框
				request();// 请求最新的数据
			}

			@Override
			public void onLoadMoring() {
				// 加载更多列表
				isShowLoading = false;// 刷新listview的时候不显示加载框
				// The adapter is kept, so request computes the next page from the number of rows
				// already loaded.
				request();// 请求最新的数据
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// During a refresh the adapter has been set to null, so clicks are ignored until
				// a reply clears isFresh, and while the adapter is still null.
				if (!isFresh && adapter != null) {// 当前不是刷新列表时
					// position - 1 maps the list position onto the adapter's data, so position 1
					// opens the first record; tag 1 is passed along with it.
					LeaderRec bean = adapter.getData().get(position - 1);
					Intent intent = new Intent(ZjLookDeptDetailActivity.this, MgScheduleDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					bundle.putInt("tag", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_lookdeptdetail_schedule);
		if (adapter != null) {
			// The next page follows from the rows already loaded, for example 20 rows gives 20 /
			// 10 + 1 = 3.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);// 页码
			jsonObject.put("pagesize", 10);// 每页大小
			jsonObject.put("date", currentDate);
			jsonObject.put("deptId", deptId);
		} catch (JSONException e1) {
			// A failed put is only printed; the post still goes out with whatever fields were set.
			e1.printStackTrace();
		}
		// isShowLoading is true for the first load and for date changes, and false for
		// pull-to-refresh and load-more, which show no loading dialog.
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgLookScheduleData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			// Cleared on any parsed reply so that row clicks work again.
			isFresh = false;
			mCalendarView.setData(bean.getScheduleDate());
			if (isFirst) {// 当前是第一个进入或切换的月份
				// Runs on the first reply and after a month change; clearing isChangeMonth then
				// lets later date selections trigger reloads.
				mCalendarView.init(manager);
				isFirst = false;// 不是第一次进入或切换月份
				isChangeMonth = false;
			}
			setData(bean);
		} catch (Exception e) {
			// If parsing or any later step throws, the trace is printed and setData is skipped for
			// this reply.
			e.printStackTrace();
		}

	}

	private void setData(Leader bean) {
		// A null adapter means this is page 1 of a new list; otherwise the page is added behind
		// the existing rows.
		if (adapter == null) {
			adapter = new MgMyScheduleAdapter(bean.getResult(), this, 1);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Only a full page of ten or more leaves load-more on; a short, empty or null page turns
		// it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Clears the refresh state so clicks resume and the pull indicator closes; the adapter
		// stays as it was, which is null after a failed refresh.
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
