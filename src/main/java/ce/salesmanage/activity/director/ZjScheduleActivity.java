/*
 * Shows the schedule entries for a date chosen on a collapsible month calendar, loaded from the
 * server 10 at a time with pull-to-refresh and load-more. currentDate starts as today and is sent
 * with every request. Each reply also gives the calendar the dates that have schedules, and the
 * first reply initialises the calendar. Tapping an entry opens its detail screen; the header
 * buttons open the screen for creating a schedule or the department schedule view.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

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

public class ZjScheduleActivity extends BaseHomeActivity implements OnClickListener{
	private CollapseCalendarView mCalendarView;
	private CalendarManager manager;
	private SimpleDateFormat sdf;
	private String currentDate = "";
	private RefreshListView listview;
	private MgMyScheduleAdapter adapter;
	private boolean isShowLoading = true;
	private int pageNo = 1;
	/**
	 * True between a pull-to-refresh and its reply; entry clicks are ignored meanwhile.
	 */
	private boolean isFresh = false;
	/**
	 * Makes the calendar initialise only on the first successful reply.
	 */
	private boolean isFirst = true;
	/**
	 * Starts true and is cleared by the first reply; until then a date selection only stores the
	 * date without requesting.
	 */
	private boolean isChangeMonth = true;

	@Override
	protected int getContentView() {
		return R.layout.activity_schedule_zj;
	}

	@Override
	protected void initView(View view) {

		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatted as yyyy-MM-dd, the same form that Joda's LocalDate.toString gives for dates
		// selected later.
		currentDate = sdf.format(date);

		initTopTitle();
		initCalendar();
		initListView();

		findViewById(R.id.tvLook_sch).setOnClickListener(this);

	}

	private void initListView() {
		listview = (RefreshListView) findViewById(R.id.listview_sch);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				adapter = null;
				isFresh = true;
				isShowLoading = false;
				pageNo = 1;
				request();
			}

			@Override
			public void onLoadMoring() {
				isShowLoading = false;
				request();
			}
		});

		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isFresh && adapter != null) {
					// Adapter data is indexed at position - 1, so position 1 maps to the first
					// entry.
					LeaderRec bean = adapter.getData().get(position - 1);
					Intent intent = new Intent(ZjScheduleActivity.this,
							MgScheduleDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					bundle.putInt("tag", 0);
					bundle.putString("flag", "2");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page 1 with a new adapter each time the activity comes back to the foreground.
		pageNo = 1;
		adapter = null;
		isShowLoading = true;
		dialogCancel();
		request();
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_schedule);
		if (adapter != null) {
			// With 30 entries loaded, pageNo = 30 / 10 + 1 = 4. The divisor matches the fixed
			// pagesize of 10 sent below.
			pageNo = adapter.getCount() / 10 + 1;
			Logger.i("pageNo=====", pageNo + "");
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", 10);
			jsonObject.put("date", currentDate);
			System.out.println("current======" + currentDate);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post(url, jsonObject, isShowLoading);
	}

	private void initCalendar() {
		// Opens in month view on today, with a selectable range from year 100 to 100 years ahead,
		// keeping today's month and day.
		manager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH,
				LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
		mCalendarView = ((CollapseCalendarView) findViewById(R.id.calendar_sch));
		mCalendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
			@Override
			public void onDateSelected(LocalDate date) {
				String str = date.toString();
				currentDate = str;
				// Only user selections made after the first reply reset paging and reload the list
				// for the new date.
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
		findViewById(R.id.iv_back_sch).setOnClickListener(this);
		findViewById(R.id.iv_add_sch).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_sch:
			finish();
			break;
		case R.id.iv_add_sch:
			Intent intent = new Intent(ZjScheduleActivity.this,
					ZjCreateScheduleActivity.class);
			intent.putExtra("mTag", "2");
			startActivity(intent);
			break;
		case R.id.tvLook_sch:
			Intent intentLook = new Intent(ZjScheduleActivity.this,
					ZjLookDeptSchedule.class);
			startActivity(intentLook);
			break;
		}
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("ScheduleData====", json);
		Leader bean;
		try {
			bean = GsonUtils.getBean(json, Leader.class);
			isFresh = false;
			// Runs on every reply, so the calendar's marked dates follow the latest response.
			mCalendarView.setData(bean.getScheduleDate());
			if (isFirst) {
				// Runs before isChangeMonth is cleared, so any date selection reported during init
				// does not send a second request.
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
		// A full page of 10 or more entries keeps load-more on; a shorter page marks the end.
		if (bean.getResult() != null && bean.getResult().size() >= 10)
			listview.setMoreEnable(true);
		else
			listview.setMoreEnable(false);
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

}
