/*
 * Exercises the staff and manager work screens through Robolectric activities opened from the home
 * list: schedules and their reminder alarms, the public customer pool, home search, intent
 * customers and releases, and the money and work counters. Small helpers wrap the navigation:
 * tapRow and tap click and build whatever was started, rowOf waits for a customer row, choose
 * answers a ChooseTypeActivity, and pickTime moves a dialog's year wheel. Results are read from
 * screen text and from the server store through byId and s. Home-list rows are addressed by index,
 * so the tests depend on that list's row order.
 */
package ce.salesmanage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import ce.salesmanage.activity.LoginTest;
import ce.salesmanage.activity.manager.MgCreateScheduleActivity;
import ce.salesmanage.activity.manager.MgScheduleDetailActivity;
import ce.salesmanage.activity.staff.HomePageSearchActivity;
import ce.salesmanage.activity.staff.IntentCustomerActivity;
import ce.salesmanage.activity.staff.MyCustomerActivity;
import ce.salesmanage.activity.staff.MyScheduleActivity;
import ce.salesmanage.activity.staff.ProductScheduleActivity;
import ce.salesmanage.activity.staff.ReleaseResultsActivity;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.receiver.NotificationReceiver;
import ce.salesmanage.utils.SharedPreferencesHelper;
import ce.salesmanage.utils.StringUtils;

/** The staff's schedules, the public pool and home search, intent customers and releases, money and work counts. */
@RunWith(RobolectricTestRunner.class)
public class StaffWorkTest extends AppTestBase {

	/** Taps the row of a list (headers counted) and opens the screen it starts. */
	static Activity tapRow(Activity a, int listId, int position) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		// The row view is built with getView and passed as the clicked view, so a listener that
		// reads the view gets a real row even if none is laid out; the position includes headers.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return LoginTest.open(LoginTest.next(a));
	}

	/** Taps a view and opens the screen it starts. */
	static Activity tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return LoginTest.open(LoginTest.next(a));
	}

	/** Waits for the list to hold the customer and gives its position (headers counted). */
	static int rowOf(Activity a, int listId, String custId) {
		ListView list = (ListView) a.findViewById(listId);
		// The one-element array lets the lambda store its answer. The scan skips header and footer
		// positions and keeps the last matching row; e.g. one header, three customers and a footer
		// give a count of 5, so i runs from 1 to 3.
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				// Every item in that range is cast to LeaderRec, so other item types make the wait
				// fail with a ClassCastException.
				if (custId.equals(((LeaderRec) list.getAdapter().getItem(i)).getCustId())) at[0] = i;
			}
			return at[0] >= 0;
		});
		return at[0];
	}

	static void waitText(final Activity a, final String text) {
		// Joining all texts into one string lets a substring match inside any single text.
		waitFor(() -> texts(a).toString().contains(text));
	}

	JsonObject byId(String coll, String id) {
		return server.store().byId(coll, id);
	}

	static String s(JsonObject o, String key) {
		// A missing or JSON-null key gives "", so asserting "" checks that a field was cleared or
		// never set.
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** Picks row `position` of ChooseTypeActivity (opened by tapping `id`) and hands its answer back. */
	static void choose(Activity create, int id, int position) throws Exception {
		Activity chooser = tap(create, id);
		ListView list = (ListView) chooser.findViewById(R.id.lv_distribution);
		list.performItemClick(null, position, 0);
		chooser.findViewById(R.id.tv_finish).performClick();
		// The chooser was started for a result; its result intent goes back to the creating screen
		// with RESULT_OK.
		Intent sent = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(sent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
	}

	/** Opens the time dialog by tapping `id`, moves the year wheel by `years` and confirms. */
	static void pickTime(Activity create, int id, int years) {
		create.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker year = (NumberPicker) dialog.findViewById(R.id.yearwheel);
		// Only the year moves; e.g. years 1 sets a date one year later than the dialog's first
		// value, and 0 keeps that value.
		year.setValue(year.getValue() + years);
		dialog.findViewById(R.id.positive).performClick();
	}

	@Test
	public void scheduleCalendarShowsTheDaysSchedulesAndCreatingOneSavesItAndSetsItsAlarm() throws Exception {
		Activity home = LoginTest.home("staff1");
		Activity schedule = tapRow(home, R.id.listview, 3); // 我的日程
		assertEquals(MyScheduleActivity.class, schedule.getClass());
		waitText(schedule, "拜访明远科技");
		// The visit running to 23:59 is among today's schedules.
		assertTrue(texts(schedule).contains("09:30-23:59"));

		LocalDate later = LocalDate.now().plusDays(2); // the day of the weekly meeting
		View calendar = schedule.findViewById(R.id.calendar);
		// Day cells are tagged with their LocalDate; when the later day is not shown, next is
		// tapped once to move the calendar forward.
		if (calendar.findViewWithTag(later) == null) calendar.findViewById(R.id.next).performClick();
		calendar.findViewWithTag(later).performClick();
		waitText(schedule, "部门周会");
		// Choosing a day replaces the list with only that day's schedules.
		assertTrue(!texts(schedule).contains("拜访明远科技"));

		Activity create = tap(schedule, R.id.iv_add);
		((TextView) create.findViewById(R.id.tvTitle)).setText("客户答谢会");
		choose(create, R.id.rl_type, 3); // 活动
		choose(create, R.id.rl_early, 3); // 提前三十分钟
		// Start one year ahead and end two years ahead keeps the end after the start.
		pickTime(create, R.id.rl_start, 1);
		pickTime(create, R.id.rl_end, 2);
		// The start text is read before saving, because it is stored as shown and parsed again for
		// the alarm check.
		String start = ((TextView) create.findViewById(R.id.tvStart)).getText().toString();
		create.findViewById(R.id.tv_finish).performClick();
		waitFor(create::isFinishing);

		JsonObject saved = null;
		// The new schedule is found by title, and the last match wins.
		for (JsonObject sc : server.store().list("schedules")) {
			if (s(sc, "title").equals("客户答谢会")) saved = sc;
		}
		assertEquals("u1", s(saved, "userId"));
		assertEquals("活动", s(saved, "type"));
		assertEquals(start, s(saved, "startTime"));
		AlarmManager alarms = (AlarmManager) create.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The reminder chosen at position 3 fires 30 minutes early: the start parsed to epoch ms,
		// minus 30 × 60 × 1000 = 1,800,000 ms.
		assertEquals(StringUtils.getStringToDate(start) - 30 * 60 * 1000, alarm.getTriggerAtMs());
		// The alarm's PendingIntent targets NotificationReceiver.
		assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aScheduleIsEditedAndDeletedFromItsDetail() throws Exception {
		Activity schedule = tapRow(LoginTest.home("staff1"), R.id.listview, 3);
		waitText(schedule, "拜访明远科技");
		Activity detail = tapRow(schedule, R.id.listview, 1);
		assertEquals(MgScheduleDetailActivity.class, detail.getClass());
		// The detail shows that the schedule has not expired, along with its type, customer and
		// note.
		assertTrue(texts(detail).containsAll(Arrays.asList("未过期", "类型：拜访客户", "上海明远科技有限公司", "谈网站改版")));

		Activity edit = tap(detail, R.id.tv_edit);
		assertEquals(MgCreateScheduleActivity.class, edit.getClass());
		((TextView) edit.findViewById(R.id.tvTitle)).setText("再访明远科技");
		Activity picker = tap(edit, R.id.rl_custname); // left by back: the customer stays
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The picker's back-press result is delivered unchanged, so the edit keeps its customer.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		choose(edit, R.id.rl_early, 2); // 提前十分钟
		edit.findViewById(R.id.tv_finish).performClick();
		waitFor(edit::isFinishing);
		// Only the title changed; the type and customer are kept as stored.
		assertEquals("再访明远科技", s(byId("schedules", "sw1"), "title"));
		assertEquals("拜访客户", s(byId("schedules", "sw1"), "type"));
		assertEquals("c1", s(byId("schedules", "sw1"), "custId"));

		assertTrue(detail.isFinishing()); // closed by the edit's "exit" broadcast

		Activity earlier = tap(tapRow(schedule, R.id.listview, 1), R.id.tv_edit); // another reminder takes the first one's place
		choose(earlier, R.id.rl_early, 3); // 提前三十分钟
		earlier.findViewById(R.id.tv_finish).performClick();
		waitFor(earlier::isFinishing);
		AlarmManager alarms = (AlarmManager) earlier.getSystemService(Context.ALARM_SERVICE);
		// A single alarm after the second edit means saving the reminder again does not add to the
		// first.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		long start = StringUtils.getStringToDate(s(byId("schedules", "sw1"), "startTime"));
		// The remaining alarm fires 1,800,000 ms before the stored start.
		assertEquals(start - 30 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

		Activity again = tapRow(schedule, R.id.listview, 1);
		again.findViewById(R.id.tvDelete).performClick();
		waitFor(again::isFinishing);
		// Deleting from the detail removes the schedule, so byId returns null.
		assertNull(byId("schedules", "sw1"));
	}

	@Test
	public void aScheduleEndingBeforeItStartsIsRefused() throws Exception {
		Activity home = LoginTest.home("staff1");
		home.findViewById(R.id.radio_add).performClick(); // the "+" menu
		Activity create = tap(home, R.id.imageView2); // 加日历
		((TextView) create.findViewById(R.id.tvTitle)).setText("部门会议");
		choose(create, R.id.rl_type, 2);
		choose(create, R.id.rl_early, 3); // 提前三十分钟
		pickTime(create, R.id.rl_start, 1);
		// The end keeps the wheel's first year while the start moved a year on, so the end falls
		// before the start.
		pickTime(create, R.id.rl_end, 0);
		// The count is read before the save so that the check below shows nothing was added.
		int before = server.store().list("schedules").size();
		create.findViewById(R.id.tv_finish).performClick();
		assertEquals("结束时间不能早于开始时间！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store().list("schedules").size());
		assertNull(shadowOf((AlarmManager) create.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm()); // no reminder either
	}

	@Test
	public void aPoolCustomerIsProtectedFromThePoolAndAnotherFromTheHomeSearch() throws Exception {
		Activity home = LoginTest.home("staff1");
		Activity pool = tapRow(home, R.id.listview, 6); // 公海客户
		int at = rowOf(pool, R.id.listview, "cw11");
		ListView list = (ListView) pool.findViewById(R.id.listview);
		// Tapping a pool row shows its action bar; the row is rebuilt with getView to read that
		// state.
		list.performItemClick(null, at, 0);
		View row = list.getAdapter().getView(at, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_action).getVisibility());
		row.findViewById(R.id.ll_protect).performClick();
		// Protecting assigns the customer to u1 and sets custType "2" in the store.
		waitFor(() -> s(byId("customers", "cw11"), "salerId").equals("u1"));
		assertEquals("2", s(byId("customers", "cw11"), "custType"));

		Activity search = tapRow(home, R.id.listview, 9); // 客户归属地查询
		assertEquals(HomePageSearchActivity.class, search.getClass());
		((TextView) search.findViewById(R.id.et_search)).setText("瑞丰机械"); // one of my favourites: 保护, 查看
		search.findViewById(R.id.tv_search).performClick();
		waitText(search, "上海瑞丰机械制造有限公司");
		((TextView) search.findViewById(R.id.et_search)).setText("徐家汇商贸");
		search.findViewById(R.id.tv_search).performClick();
		waitText(search, "上海徐家汇商贸有限公司");
		assertTrue(texts(search).contains("公海客户"));
		// A pool customer found by the home search offers favourite and protect.
		assertEquals("收藏 保护", ((TextView) search.findViewById(R.id.btn_choose1)).getText() + " " + ((TextView) search.findViewById(R.id.btn_choose2)).getText());
		search.findViewById(R.id.btn_choose2).performClick(); // 保护
		// Protecting from the search starts the user's customer list and assigns the customer to
		// u1.
		assertEquals(MyCustomerActivity.class.getName(), LoginTest.next(search).getComponent().getClassName());
		assertEquals("u1", s(byId("customers", "cw12"), "salerId"));
		((TextView) search.findViewById(R.id.et_search)).setText("外滩文旅"); // the next search on this screen shows its answer
		search.findViewById(R.id.tv_search).performClick();
		waitText(search, "上海外滩文旅发展有限公司");
	}

	@Test
	public void poolSearchAndHomeSearchTellWhenNothingIsFound() throws Exception {
		Activity home = LoginTest.home("staff1");
		Activity pool = tapRow(home, R.id.listview, 6);
		// The pool is awaited first, so the search starts from a loaded list.
		rowOf(pool, R.id.listview, "cw12");
		Activity find = tap(pool, R.id.iv_search);
		((TextView) find.findViewById(R.id.et_search)).setText("徐家汇");
		find.findViewById(R.id.tv_search).performClick();
		waitText(find, "上海徐家汇商贸有限公司");
		assertTrue(!texts(find).contains("上海外滩文旅发展有限公司"));
		((TextView) find.findViewById(R.id.et_search)).setText("没有这家");
		find.findViewById(R.id.tv_search).performClick();
		// A pool search with no match shows the nodata view.
		waitFor(() -> find.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);

		Activity search = tapRow(home, R.id.listview, 9);
		((TextView) search.findViewById(R.id.et_search)).setText("没有这家");
		search.findViewById(R.id.tv_search).performClick();
		// The home search shows its own not-found text.
		waitText(search, "未找到该客户");
	}

	@Test
	public void anIntentCustomerIsGivenUpWithAReason() throws Exception {
		Activity intents = tapRow(LoginTest.home("staff1"), R.id.listview, 5); // 意向客户
		assertEquals(IntentCustomerActivity.class, intents.getClass());
		waitText(intents, "YX20260102");
		Activity detail = tapRow(intents, R.id.lv_release, 1);
		// The detail of row 1 shows its number, customer, contact and latest note.
		assertTrue(texts(detail).containsAll(Arrays.asList("YX20260101", "上海云图数据有限公司", "陈静", "客户来电催促跟进")));

		Activity reasons = tap(detail, R.id.ll_release);
		waitText(reasons, "客户无需求");
		((ListView) reasons.findViewById(R.id.lv_release_result)).performItemClick(null, 1, 0);
		reasons.findViewById(R.id.submit).performClick();
		Intent back = LoginTest.next(reasons);
		assertEquals(IntentCustomerActivity.class.getName(), back.getComponent().getClassName());
		// Giving up clears salerId (read as "") and stores the chosen reason.
		assertEquals("", s(byId("intentCustomers", "iw1"), "salerId"));
		assertEquals("客户无需求", s(byId("intentCustomers", "iw1"), "releaseReason"));
		// Opening the started list again shows the released customer gone.
		Activity again = LoginTest.open(back);
		waitText(again, "YX20260102");
		assertTrue(!texts(again).contains("YX20260101"));

		Activity other = tap(tapRow(again, R.id.lv_release, 1), R.id.ll_release); // the next one, for a reason typed under 其他
		waitText(other, "其他");
		ListView lv = (ListView) other.findViewById(R.id.lv_release_result);
		// Row 3 shows a text field for a typed reason, which is awaited before typing.
		lv.performItemClick(null, 3, 0);
		waitFor(() -> lv.getChildAt(3).findViewById(R.id.et_else).isShown());
		((TextView) lv.getChildAt(3).findViewById(R.id.et_else)).setText("客户已自建网站");
		shadowOf(Looper.getMainLooper()).idle(); // typing takes its time before the tap
		other.findViewById(R.id.submit).performClick();
		LoginTest.next(other);
		// The typed text is stored as the release reason.
		assertEquals("客户已自建网站", s(byId("intentCustomers", "iw2"), "releaseReason"));
	}

	@Test
	public void aCustomerSoonReleasedIsReleasedToThePool() throws Exception {
		// The home counter of customers soon released opens their list with the days each has
		// left.
		Activity release = tap(LoginTest.home("staff1"), R.id.rl_soonReleaseNo);
		waitText(release, "上海东方印务有限公司");
		assertTrue(texts(release).containsAll(Arrays.asList("上海明远科技有限公司", "3天", "5天")));
		Activity info = tapRow(release, R.id.lv_release, 1);
		Activity reasons = tap(info, R.id.release);
		assertEquals(ReleaseResultsActivity.class, reasons.getClass());
		((ListView) reasons.findViewById(R.id.lv_release_result)).performItemClick(null, 1, 0);
		reasons.findViewById(R.id.submit).performClick();
		waitFor(reasons::isFinishing);
		JsonObject c1 = byId("customers", "c1");
		// Releasing moves c1 to the pool (sea "1"), clears its salesperson and stores the chosen
		// reason.
		assertEquals("1", s(c1, "sea"));
		assertEquals("", s(c1, "salerId"));
		assertEquals("嫌价格高", s(c1, "releaseReason"));
	}

	@Test
	public void homeCountersOpenTheDebtsDueProductsProductionAndAccounts() throws Exception {
		Activity home = LoginTest.home("staff1");
		Activity debt = tap(home, R.id.rl_arearCustNo);
		// The debts screen shows amounts formatted with thousands separators and two decimals.
		waitText(debt, "3,000.00元");
		assertTrue(texts(debt).contains("2,000.00元"));
		Activity due = tap(home, R.id.rl_dueProductNo);
		waitText(due, "P2");
		assertTrue(texts(due).containsAll(Arrays.asList("P3", "搜索推广", "网站建设")));

		Activity product = tap(home, R.id.rl_productCustNo);
		waitText(product, "上海明远科技有限公司");
		Activity orders = tapRow(product, R.id.lv_product, 1);
		waitText(orders, "网站建设");
		// Row 0 of the orders list opens the production steps of that product.
		Activity steps = tapRow(orders, R.id.listview, 0);
		assertEquals(ProductScheduleActivity.class, steps.getClass());
		waitText(steps, "程序开发");
		assertTrue(texts(steps).containsAll(Arrays.asList("需求确认", "设计初稿")));

		ListView lv = (ListView) home.findViewById(R.id.listview);
		// The view for row 0 is built and clicked directly, so its own click listener starts the
		// accounts screen.
		lv.getAdapter().getView(0, null, lv).performClick(); // the month's figures
		Activity accounts = LoginTest.open(LoginTest.next(home));
		waitText(accounts, "12,000.00元");
		assertTrue(texts(accounts).contains("23,000.00元"));
		assertTrue(!texts(accounts).contains("9,000.00元")); // last month's
	}

	@Test
	public void workStatisticsCountTheRecordsAndListTheQuotations() throws Exception {
		Activity home = LoginTest.home("staff1");
		Activity job = tapRow(home, R.id.listview, 7); // 工作统计
		// The work counts are asked from the server with the stored token and an empty JSON body,
		// and the screen is then compared with that answer.
		JsonObject counts = ask("/mobile/job_account.action",
				SharedPreferencesHelper.getToken(home, "token"), "{}").getAsJsonObject("result");
		assertEquals("1", s(counts, "programQuotation")); // not the layout's 0
		// The wait ends once the quotation figure on screen equals the server's value.
		waitFor(() -> s(counts, "programQuotation").equals(((TextView) job.findViewById(R.id.tv_job_price)).getText().toString()));
		assertEquals(s(counts, "monthVisitTimes"), ((TextView) job.findViewById(R.id.tv_job_mouth)).getText().toString());
		// ll_b opens the list of quotations with their amounts.
		Activity quotes = tap(job, R.id.ll_b);
		waitText(quotes, "上海锦程会展服务有限公司");
		assertTrue(texts(quotes).contains("50000"));
	}
	@Test
	public void thePoolNarrowsToTheRecommendedCustomersAndFurtherToAnArea() throws Exception {
		Activity pool = tapRow(LoginTest.home("staff1"), R.id.listview, 6);
		rowOf(pool, R.id.listview, "cw12");
		ListView list = (ListView) pool.findViewById(R.id.listview);
		pool.findViewById(R.id.tv_sort_two).performClick(); // 推荐客户: those a manager of the dept recommended
		// Exactly one customer is left once header and footer rows are taken from the count, and
		// rowOf then confirms it is cw11.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		rowOf(pool, R.id.listview, "cw11");

		pool.findViewById(R.id.rl_area).performClick();
		ListView areas = (ListView) pool.findViewById(R.id.lv_area);
		waitFor(() -> areas.getAdapter() != null && texts(areas).contains("徐汇区"));
		areas.performItemClick(null, 2, 0); // 徐汇区, after the "全部" row: no recommended customer there
		waitFor(() -> pool.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		// The chosen area's name replaces the area label.
		assertEquals("徐汇区", ((TextView) pool.findViewById(R.id.tv_area)).getText().toString());
	}

	@Test
	public void aManagerSeesHisOwnSchedulesAndThoseOfHisStaff() throws Exception {
		Activity home = LoginTest.home("manager1");
		ListView lv = (ListView) home.findViewById(R.id.listview);
		// An index equal to the header count is the first data row of the manager's home list.
		Activity mine = tapRow(home, R.id.listview, lv.getHeaderViewsCount()); // 我的日程
		waitText(mine, "季度销售会议");
		// The manager's own list leaves out his staff's schedules.
		assertTrue(!texts(mine).contains("拜访明远科技"));
		// tvLook opens his staff's schedules, which leave out his own.
		Activity staff = tap(mine, R.id.tvLook);
		waitText(staff, "拜访明远科技");
		assertTrue(texts(staff).containsAll(Arrays.asList("张伟", "电话回访博雅教育", "李娜")));
		assertTrue(!texts(staff).contains("季度销售会议"));
	}

	@Test
	public void aManagerFindsAnIntentCustomerByItsNumberAndClosesIt() throws Exception {
		Activity home = LoginTest.home("manager1");
		ListView lv = (ListView) home.findViewById(R.id.listview);
		Activity intents = tapRow(home, R.id.listview, lv.getHeaderViewsCount() + 2); // 意向客户
		waitText(intents, "YX20260103");
		Activity search = tap(intents, R.id.iv_search);
		((TextView) search.findViewById(R.id.et_search)).setText("0103");
		search.findViewById(R.id.tv_search).performClick();
		waitText(search, "YX20260103");
		assertTrue(!texts(search).contains("YX20260101"));
		Activity detail = tapRow(search, R.id.listview, 1);
		// A manager's detail shows the assign panel.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_fenpei).getVisibility());
		Activity reasons = tap(detail, R.id.ll_release);
		waitText(reasons, "联系不上客户");
		((ListView) reasons.findViewById(R.id.lv_release_result)).performItemClick(null, 0, 0);
		reasons.findViewById(R.id.submit).performClick();
		assertEquals(IntentCustomerActivity.class.getName(), LoginTest.next(reasons).getComponent().getClassName());
		// Closing with reason row 0 sets the intent customer's state to "终结".
		assertEquals("终结", s(byId("intentCustomers", "iw3"), "state"));
	}
}
