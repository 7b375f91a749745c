/*
 * Lists subordinates' schedules for one date in pages of ten, with a week-view collapsible
 * calendar above the list. The date defaults to today. Choosing another date, pulling to refresh
 * or loading more each posts the date and page number. onSuccess then feeds the returned schedule
 * dates to the calendar and the rows to MgMyScheduleAdapter. A null adapter marks a fresh first
 * page; otherwise the page number is derived from the rows already shown. Tapping a row opens
 * MgScheduleDetailActivity with tag 1.
 */
package ce.salesmanage.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ce.salesmanage.R;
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

public class MgLookStaffSchedule extends BaseHomeActivity implements
		View.OnClickListener {
	private CollapseCalendarView mCalendarView;// 日历控件
	private String currentDate = "";
	private boolean isShowLoading = true;
	private int pageNo = 1;
	private CalendarManager manager;
	/**
	 * isFresh blocks row taps while a pull-to-refresh is pending. isFirst and isChangeMonth stop
	 * date selections from requesting until the first response has initialised the calendar.
	 */
	private boolean isFresh = false, isFirst = true, isChangeMonth = true;
	private RefreshListView listview;
	private MgMyScheduleAdapter adapter;
	private SimpleDateFormat sdf;

	@Override
	protected int getContentView() {
		return R.layout.activity_mg_lookstaff;
	}

	@Override
	protected void initView(View view) {
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = sdf.format(date);
		initTop();
		initCalendar();
		initListView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dialogCancel();
	}

	private void initCalendar() {
		// Week view on today, bounded by the same day in year 100 and the same day a hundred years
		// ahead.
		manager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK, LocalDate
				.now().withYear(100), LocalDate.now().plusYears(100));
		mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
		mCalendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
			@Override
			public void onDateSelected(LocalDate date) {
				String selectedDate = date.toString();
				currentDate = selectedDate;
				// A selection made before the first successful response only updates currentDate,
				// which the next request then uses.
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
			}
		});
	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is reduced by one, so position 0 of the list is never read as a data
				// row. Taps are ignored while refreshing or before any data has arrived.
				if (!isFresh && adapter != null) {
					LeaderRec bean = adapter.getData().get(position - 1);
					Intent intent = new Intent(MgLookStaffSchedule.this,
							MgScheduleDetailActivity.class);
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
		String url = host + getString(R.string.url_look_schedule);
		if (adapter != null) {
			// With rows already loaded, the next page follows from the count: 20 rows give page 3,
			// and 15 rows give page 2.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			jsonObject.put("date", currentDate);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgLookScheduleData=====", json);
		Leader bean;
		try {
			bean = GsonUtils.getBean(json, Leader.class);
			isFresh = false;
			mCalendarView.setData(bean.getScheduleDate());
			if (isFirst) {
				// The calendar gets its manager only on the first success, after its schedule
				// dates have been set.
				mCalendarView
						.init(manager);
				isFirst = false;
				isChangeMonth = false;
			}
			setData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(Leader bean) {
		if (adapter == null) {
			adapter = new MgMyScheduleAdapter(bean.getResult(), this, 1);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A full page of ten keeps load-more on; fewer rows or a null list turn it off.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Clears the refresh lock so rows can be tapped again, and ends the list's refresh state.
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
