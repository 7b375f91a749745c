/*
 * Shows the manager's own schedule for a selected date, with a month-view collapsible calendar and
 * a list paged ten at a time. Picking a date, pulling to refresh, loading more and returning to
 * the screen each post the date and page number. onSuccess passes the returned schedule dates to
 * the calendar and the rows to MgMyScheduleAdapter. A null adapter means the next response starts
 * a new list; a non-null one means rows are appended and the page comes from its count. The title
 * bar adds a schedule or opens the subordinates' schedule screen.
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

public class MgMyScheduleActivity extends BaseHomeActivity implements
		View.OnClickListener {
	private CollapseCalendarView mCalendarView;// 日历控件
	private String currentDate = "";
	private boolean isShowLoading = true;
	private int pageNo = 1;
	private boolean isFresh = false;
	private RefreshListView listview;
	private MgMyScheduleAdapter adapter;
	private SimpleDateFormat sdf ;
	private CalendarManager manager;
	private boolean isFirst = true, isChangeMonth = true;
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
		// tvLook shares the activity's click handler with the title bar buttons.
		findViewById(R.id.tvLook).setOnClickListener(this);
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
				if (!isFresh && adapter != null) {
					// Rows are offset by one, so list position 0 is never read as data. This
					// screen sends tag 0 and flag "1", while the subordinate screen sends tag 1
					// and no flag.
					LeaderRec bean = adapter.getData().get(position - 1);
					Intent intent = new Intent(MgMyScheduleActivity.this,
							MgScheduleDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					bundle.putInt("tag", 0);
					bundle.putString("flag", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return, page one of the current date is reloaded with the loading indicator, so the
		// list is rebuilt rather than appended.
		pageNo = 1;
		adapter = null;
		isShowLoading = true;
		request();
		dialogCancel();
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_schedule);
		if (adapter != null) {
			// The page follows from the rows shown: 10 rows give page 2, and 30 give page 4.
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
		// Month view on today, bounded by the same day in year 100 and the same day a hundred
		// years ahead.
		manager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate
				.now().withYear(100), LocalDate.now().plusYears(100));
		mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
		mCalendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
			@Override
			public void onDateSelected(LocalDate date) {
				String selectedDate = date.toString();
				currentDate = selectedDate;
				// Until the first response clears isChangeMonth, selecting a date only stores it
				// for the next request.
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
		case R.id.iv_add:// 添加日程
			Intent intent = new Intent(this,MgCreateScheduleActivity.class);
			// No result is awaited from the create screen; onRestart reloads the list when this
			// screen returns.
			intent.putExtra("mTag", "1");
			startActivity(intent);
			break;
		case R.id.tvLook:
			//查看下属日程
			Intent intentLook = new Intent(this,MgLookStaffSchedule.class);
			startActivity(intentLook);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("mgScheduleData=====", json);
		Leader bean;
		try {
			bean = GsonUtils.getBean(json, Leader.class);
			isFresh = false;
			mCalendarView.setData(bean.getScheduleDate());
			// The manager is handed to the calendar only once, on the first success, after the
			// schedule dates are set.
			if (isFirst) {
				mCalendarView
						.init(manager);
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
			// The adapter is built with mode 0 here, against 1 on the subordinate screen.
			adapter = new MgMyScheduleAdapter(bean.getResult(), this, 0);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// Ten or more rows keep load-more on; fewer rows or a null list turn it off, which ends
		// paging for this date.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// A failed request releases the tap lock and ends the refresh state, leaving the rows
		// already shown in place.
		isFresh = false;
		listview.onRefreshFinish();
	}

}
