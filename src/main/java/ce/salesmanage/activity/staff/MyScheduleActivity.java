/*
 * Paged schedule list tied to a collapsible calendar. Each request posts the selected date, a page
 * number and a page size of 10, and each reply feeds both the calendar's marked dates and the
 * list. Pull-to-refresh, date selection and returning to the screen all clear the adapter to
 * restart at page 1. Load-more keeps the adapter, and request derives the next page from how many
 * rows it holds. setData creates the adapter when the field is empty and appends to it otherwise.
 * The isFresh, isFirst and isChangeMonth flags gate item clicks, calendar setup and date-triggered
 * reloads.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgCreateScheduleActivity;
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

public class MyScheduleActivity extends BaseHomeActivity implements View.OnClickListener {

	private MgMyScheduleAdapter adapter;
	private RefreshListView listview;
	private CollapseCalendarView mCalendarView;
	private CalendarManager manager;
	/**
	 * Formatted yyyy-MM-dd; it starts at today and is replaced by each calendar selection.
	 */
	private String currentDate = "";// 当前选择的日期
	private SimpleDateFormat sdf;
	private boolean isShowLoading = true;
	private int pageNo = 1;
	private boolean isFresh = false;// 是否是刷新
	private boolean isFirst = true;// 是否是第一次进入
	private boolean isChangeMonth = true;// 是否改变了月份

	@Override
	protected int getContentView() {
		return R.layout.activity_mg_schedule;
	}

	@Override
	protected void initView(View view) {
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = sdf.format(date);

		initTopTitle();

		initCalendar();

		initListView();

		findViewById(R.id.tvLook).setVisibility(View.GONE);
	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing the adapter makes request start from page 1 and makes setData build a
				// new adapter instead of appending.
				adapter = null;
				isFresh = true;
				pageNo = 1;
				isShowLoading = false;
				request();
			}

			@Override
			public void onLoadMoring() {
				isShowLoading = false;
				request();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Clicks are ignored while a refresh is pending or before any data is shown.
				if (isFresh || adapter == null) {
					return;
				}
				// The row position is shifted down by one before indexing the data, so position 1
				// opens the first schedule.
				LeaderRec bean = adapter.getData().get(position - 1);
				Intent intent = new Intent(MyScheduleActivity.this,MgScheduleDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				bundle.putInt("tag", 0);
				bundle.putString("flag", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pageNo = 1;
		adapter= null;
		isShowLoading=true;
		request();
		dialogCancel();
	}

	@Override
	protected void request() {
		String url = new StringBuilder(String.valueOf(host)).append(getString(R.string.url_schedule)).toString();
		if (adapter != null) {
			// The next page comes from the rows already loaded, using integer division: 20 rows
			// give page 3, and 25 rows also give page 3.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			jsonObject.put("date", currentDate);
			System.out.println("current======"+currentDate);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	private void initCalendar() {
		// The selectable range runs from today's month and day in year 100 to 100 years ahead, and
		// the calendar opens in month view.
		manager = new CalendarManager(LocalDate.now(),CalendarManager.State.MONTH, LocalDate.now().withYear(100),LocalDate.now().plusYears(100));
		mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
		mCalendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
			@Override
			public void onDateSelected(LocalDate date) {
				String str = date.toString();
				currentDate = str;
				// isChangeMonth stays true until the first successful reply, so any selection
				// reported before then only stores the date and does not reload.
				if (!isChangeMonth) {
					pageNo = 1;
					adapter = null;
					isShowLoading=true;
					request();
				}
			}
		});
		manager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
			@Override
			public void monthChange(String month, LocalDate mSelected) {
			}
		});
	}

	private void initTopTitle() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_add:
			Intent intent = new Intent(this, MgCreateScheduleActivity.class);
			intent.putExtra("mTag", "0");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgScheduleData=====", json);
		try {
			Leader bean = GsonUtils.getBean(json, Leader.class);
			isFresh = false;
			mCalendarView.setData(bean.getScheduleDate());
			// The calendar is initialised with the manager only after the first reply, once its
			// marked dates have been set.
			if (isFirst) {
				mCalendarView.init(manager);
				isFirst = false;
			}
			if (isChangeMonth) {
				isChangeMonth = false;
			}
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		if (adapter == null) {
			adapter = new MgMyScheduleAdapter(bean.getResult(), this, 0);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A page of 10 or more rows enables load-more; for example, 7 rows, an empty page or a
		// null result turn it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// A failure clears the refresh flag and stops the refresh indicator, so item clicks are
		// accepted again.
		isFresh = false;
		listview.onRefreshFinish();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
