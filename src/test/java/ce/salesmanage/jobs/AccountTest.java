/*
 * Drives the app's account, ranking, customer-locating and reminder screens under Robolectric and
 * checks what they show against the stub server's store. Each test logs a seeded user in through
 * LoginTest, taps views and reads back the screen's texts or the store's records. Private helpers
 * find views and fragment pages, tap adapter rows and popup grid cells, and rebuild monthly sums
 * from the store in the screens' number format, so expected totals follow the seeded data. One
 * test resets the store partway through. The reminder tests hand pending intents and a service
 * command to their targets by hand, then read the latest dialog and notification.
 */
package ce.salesmanage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import ce.salesmanage.activity.BoundPhoneNumber;
import ce.salesmanage.activity.ChangePswActivity;
import ce.salesmanage.activity.LoginActivity;
import ce.salesmanage.activity.BumenNeiRankingActivity;
import ce.salesmanage.activity.LoginTest;
import ce.salesmanage.activity.TimeService;
import ce.salesmanage.activity.staff.MyScheduleActivity;
import ce.salesmanage.activity.director.MissionPercentActivity;
import ce.salesmanage.activity.directorarea.DirAccountActivity;
import ce.salesmanage.activity.directorarea.DirCompanyRankingsActivity;
import ce.salesmanage.activity.directorarea.DirCustomerLocateSearchActicity;
import ce.salesmanage.activity.directorarea.MarketChooseActivity;
import ce.salesmanage.activity.staff.RankingsActivity;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.fragment.account.DirAccountCountFragment;
import ce.salesmanage.fragment.account.DirAccountDetailsFragment;
import ce.salesmanage.fragment.rankings.PersonalRankingsFragment;
import ce.salesmanage.utils.SharedPreferencesHelper;
import ce.salesmanage.utils.StringUtils;
import stubserver.Store;

/** Account, reminders, rankings, the area director's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

	/**
	 * Sets the field's text directly rather than typing keys, which is enough for screens that
	 * read their fields on submit; a view that is not a TextView fails with ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the user record from the stub store at call time, so it reflects changes the app made
	 * through the server.
	 */
	private JsonObject user(String id) {
		return server.store().byId("users", id);
	}

	@Test
	public void meTabBindsAPhoneWithTheSentCodeAndChangesThePassword() throws Exception {
		Activity home = LoginTest.home("staff1");
		home.findViewById(R.id.radio_me).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.scrollview).getVisibility());
		assertTrue(texts(home).contains("张伟(客户顾问)"));
		assertTrue(texts(home).contains("staff1"));

		home.findViewById(R.id.ll_phone).performClick();
		Intent bindIntent = LoginTest.next(home);
		final Activity bind = LoginTest.open(bindIntent);
		assertEquals(BoundPhoneNumber.class, bind.getClass());
		type(bind, R.id.ed_phonenumber, "13912345678");
		bind.findViewById(R.id.btn_yanzhengma).performClick();
		// The verification code is generated on the server, so the condition needs both a smsCodes
		// record under u1 and the sent toast before the test types anything.
		waitFor(() -> server.store().byId("smsCodes", "u1") != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(bind, R.id.ed_yanzhengma, "wrong");
		bind.findViewById(R.id.submit_phone).performClick();
		// The condition also ends when the screen finishes, so a wrong code that closes the screen
		// fails on the assertFalse below rather than on a timeout.
		waitFor(() -> bind.isFinishing() || "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		// Types the code the server stored under u1, so only the real code gets past the check
		// that rejected the wrong one.
		type(bind, R.id.ed_yanzhengma, Store.s(server.store().byId("smsCodes", "u1"), "code"));
		bind.findViewById(R.id.submit_phone).performClick();
		waitFor(bind::isFinishing);
		assertEquals("13912345678", Store.s(user("u1"), "phone"));
		// The binding screen was built apart from home, so its result code and intent are passed
		// back by hand; the resume then makes home show the new number.
		shadowOf(home).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		new Instrumentation().callActivityOnResume(home); // back from the binding screen
		assertEquals("13912345678", ((TextView) home.findViewById(R.id.textView_phone)).getText().toString());

		home.findViewById(R.id.ll_change_pw).performClick();
		Activity change = LoginTest.open(LoginTest.next(home));
		assertEquals(ChangePswActivity.class, change.getClass());
		type(change, R.id.password, "123456");
		type(change, R.id.newpassword, "abcd1234");
		type(change, R.id.newpassword_again, "abcd1234");
		change.findViewById(R.id.submit).performClick();
		// A successful change must send the user to the login screen and leave the new password in
		// the store.
		assertEquals(LoginActivity.class.getName(), LoginTest.next(change).getComponent().getClassName());
		assertEquals("abcd1234", Store.s(user("u1"), "password"));
	}

	@Test
	public void everyLeadersMeTabShowsTheAccountAndLogsOutToTheLoginScreen() throws Exception {
		// All three leader roles go through the same flow in one loop.
		for (String name : new String[] { "manager1", "director1", "area1" }) {
			Activity home = LoginTest.home(name);
			// The token is read before logging out, so the ended session can be tried against the
			// server afterward.
			String token = SharedPreferencesHelper.getToken(home, "token");
			home.findViewById(R.id.radio_me).performClick();
			assertEquals(View.VISIBLE, home.findViewById(R.id.scrollview).getVisibility());
			assertTrue(texts(home).contains(name));
			home.findViewById(R.id.tv_exit).performClick();
			assertEquals(LoginActivity.class.getName(), LoginTest.next(home).getComponent().getClassName());
			// The stub must answer a request made with the pre-logout token with code 600.
			assertEquals(600, ask("/mobile/homepage_staff.action", token, "{}").get("code").getAsInt());
		}
	}

	/** Opens the ranking strip of the home screen and taps one of its entries. */
	private static Activity fromStrip(String name, int entry) throws Exception {
		final Activity home = LoginTest.home(name);
		home.findViewById(R.id.id_ranking_import_mainpage).performClick();
		// The condition holds once the strip has filled in its rank text, so the entry is not
		// tapped before the strip has loaded; every caller's user must reach that rank.
		waitFor(() -> texts(home).toString().contains("本月全国第1名"));
		home.findViewById(entry).performClick();
		return LoginTest.open(LoginTest.next(home));
	}

	/**
	 * True only when each word occurs somewhere in the screen's joined texts; with no words it
	 * returns true.
	 */
	private static boolean shows(Activity a, String... words) {
		String all = texts(a).toString();
		for (String w : words) {
			if (!all.contains(w)) return false;
		}
		return true;
	}

	/** A view of the screen itself, outside its pages (which use the same ids). */
	private static View own(Activity a, int id) {
		// The screen's own bar and its pager pages reuse ids such as ll_choose, so a plain
		// activity lookup could return a page's view; siblings of the pager are searched first and
		// the activity lookup is only the fallback.
		View pager = a.findViewById(R.id.rankingsViewPager);
		ViewGroup parent = (ViewGroup) pager.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) != pager && parent.getChildAt(i).findViewById(id) != null) return parent.getChildAt(i).findViewById(id);
		}
		return a.findViewById(id);
	}

	/** The view of the screen's page (fragment) of the given class. */
	private static View page(Activity a, Class<?> type) {
		// Returns the view of the first attached fragment that is an instance of the type; throws
		// AssertionError when none is attached.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f.getView();
		}
		throw new AssertionError("no page " + type);
	}

	private static void pick(AdapterView<?> list, int position) {
		// Builds the row with the adapter's getView and no recycled view, so rows not yet laid out
		// can still be clicked; the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void nationalRankingsShowEachTabAndThePeriodFilterReranks() throws Exception {
		final Activity rankings = fromStrip("staff1", R.id.id_quanguo_import);
		assertEquals(RankingsActivity.class, rankings.getClass());
		// today: 张伟 12,000 leads the staff; the dept and company tabs group by area
		waitFor(() -> shows(rankings, "全国排行榜", "张伟", "12,000.00", "华东大区", "华北大区", "华南大区", "销售二部", "上海分公司 销售一部"));
		// The personal page's list is reached through its fragment, because the other pages hold
		// lists under the same id.
		ListView personal = (ListView) page(rankings, PersonalRankingsFragment.class).findViewById(R.id.listview);
		waitFor(() -> personal.getAdapter() != null && personal.getAdapter().getCount() > 0);
		assertEquals("张伟", ((LeaderRec) personal.getAdapter().getItem(0)).getSalerName());

		own(rankings, R.id.ll_choose).performClick();
		pick((AdapterView<?>) own(rankings, R.id.datePick), 2); // 本月
		// The period switch must re-sort the list: a different saler moves to the top, and that
		// saler's total is then checked in the screen's "#,##0.00" format.
		waitFor(() -> "陈刚".equals(((LeaderRec) personal.getAdapter().getItem(0)).getSalerName()));
		assertEquals("75,000.00", ((LeaderRec) personal.getAdapter().getItem(0)).getSalesAchivement());
	}

	/** A saler's accounts this month as the screens show amounts. */
	private String monthSum(String salerId) {
		// Adds up the amounts of the saler's accounts dated on or after the first of the current
		// month, given as a yyyy-MM-dd string; strings of that shape compare like dates.
		double sum = 0;
		for (JsonObject a : server.store().list("accounts")) {
			// On the 15th of a month, an account dated the 1st counts and one dated the last day
			// of the month before does not.
			if (Store.s(a, "salerId").equals(salerId) && Store.s(a, "date").compareTo(LocalDate.now().withDayOfMonth(1).toString()) >= 0) {
				sum += Store.d(a, "amount");
			}
		}
		// Root symbols keep the output independent of the device locale: a sum of 12000.5 formats
		// as "12,000.50".
		return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(sum);
	}

	/** Taps the cell of a filter popup's grid that shows the text. */
	private static void tapCell(View grid, String text) {
		// Each child of the grid holds a TextView with id_content_bumennei_search_item; the first
		// one whose text matches exactly is clicked, and AssertionError is thrown when none
		// matches.
		for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
			TextView cell = (TextView) ((ViewGroup) grid).getChildAt(i).findViewById(R.id.id_content_bumennei_search_item);
			if (cell.getText().toString().equals(text)) {
				cell.performClick();
				return;
			}
		}
		throw new AssertionError("no cell " + text);
	}

	@Test
	public void departmentRankingShowsTheOwnDeptAndTheDirectorPicksDeptAndPeriod() throws Exception {
		final Activity staff = fromStrip("staff1", R.id.id_bumen_import);
		assertEquals(BumenNeiRankingActivity.class, staff.getClass());
		waitFor(() -> shows(staff, "部门内排行榜", "张伟", "客户顾问", "李娜"));
		// A staff member sees only their own department, so a saler from the other department must
		// be absent.
		assertFalse(shows(staff, "王强"));

		final Activity director = fromStrip("director1", R.id.id_bumen_import);
		waitFor(() -> shows(director, "销售二部", "王强")); // the first of the sub's depts in the app's order
		director.findViewById(R.id.id_search_bumennei_ranking_fragment).performClick();
		View popup = shadowOf(director.getApplication()).getLatestPopupWindow().getContentView();
		tapCell(popup.findViewById(R.id.id_bumennei_search_gv), "销售一部");
		popup.findViewById(R.id.id_current_month).performClick();
		popup.findViewById(R.id.id_bumennei_search_over).performClick();
		// The expected total for u1 comes from the store, so the check follows whatever accounts
		// are seeded for this month.
		String month = monthSum("u1");
		// The condition also requires the other department's saler to be gone, so a screen still
		// showing the first list cannot pass.
		waitFor(() -> shows(director, "销售一部", "张伟", month) && !shows(director, "王强"));
	}

	/** A rotation recreates the home's ranking strip and the ranking screens with their pages. */
	@Test
	public void rankingScreensComeBackAfterARotation() throws Exception {
		// Home is built through a controller so it can be recreated, which is how the rotation is
		// simulated.
		ActivityController<? extends Activity> home = controller(LoginTest.next(LoginTest.login("staff1", "123456", false, false)));
		home.get().findViewById(R.id.id_ranking_import_mainpage).performClick();
		waitFor(() -> shows(home.get(), "本月全国第1名"));
		// recreate returns a new activity instance, and all later checks use that one.
		final Activity turned = home.recreate().get();
		waitFor(() -> shows(turned, "本月全国第1名"));
		turned.findViewById(R.id.id_quanguo_import).performClick();
		// Each ranking screen is opened from the recreated home and then recreated itself, so its
		// pages must rebuild their content.
		final Activity rankings = controller(LoginTest.next(turned)).recreate().get();
		waitFor(() -> shows(rankings, "全国排行榜", "张伟", "12,000.00", "华东大区"));
		turned.findViewById(R.id.id_bumen_import).performClick();
		final Activity dept = controller(LoginTest.next(turned)).recreate().get();
		waitFor(() -> shows(dept, "部门内排行榜", "张伟", "李娜"));
	}

	/** The department ranking of a branch without departments says so; a search tapped before the lists arrive waits for them, and one after keeps the department shown. */
	@Test
	public void departmentRankingWithoutDepartmentsOrBeforeItsLists() throws Exception {
		// Moving every department of branch s1 to subId "none" leaves director1's branch with no
		// departments.
		for (JsonObject d : server.store().list("depts")) {
			if (d.get("subId").getAsString().equals("s1")) d.addProperty("subId", "none");
		}
		final Activity director = fromStrip("director1", R.id.id_bumen_import);
		waitFor(() -> shows(director, "暂无数据"));

		// Restores the seeded data, so the area director's half of the test sees the departments
		// again.
		server.store().reset();
		final Activity area = fromStrip("area1", R.id.id_bumen_import);
		area.findViewById(R.id.id_search_bumennei_ranking_fragment).performClick();
		waitFor(() -> shows(area, "上海分公司", "张伟"));
		area.findViewById(R.id.id_search_bumennei_ranking_fragment).performClick(); // with the lists: 确定 keeps the department shown
		shadowOf(area.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_bumennei_search_over).performClick();
		// No text change can be waited for here, so settle lets the reply arrive before the check.
		settle();
		assertTrue(shows(area, "销售一部", "张伟") && !shows(area, "王强"));
	}

	@Test
	public void goalCompletionAndTheAreaDirectorsCompanyRankingsBySub() throws Exception {
		final Activity mission = fromStrip("director1", R.id.id_renwubi_import);
		assertEquals(MissionPercentActivity.class, mission.getClass());
		// The server is asked directly with the screen's own token and dataFilter 1, so the
		// expected percentage follows the stub's data.
		JsonObject first = ask("/mobile/rankings_mission.action", SharedPreferencesHelper.getToken(mission, "token"), "{\"dataFilter\":1}")
				.getAsJsonArray("result").get(0).getAsJsonObject();
		// The finish value is a fraction: 0.8523 times 100 formats as "85.23%".
		String percent = String.format("%.2f%%", first.get("finish").getAsDouble() * 100);
		waitFor(() -> shows(mission, "任务完成比", "上海分公司", percent, "杭州分公司"));

		final Activity company = fromStrip("area1", R.id.id_gongsi_import);
		assertEquals(DirCompanyRankingsActivity.class, company.getClass());
		waitFor(() -> shows(company, "分司内排行榜", "上海分公司", "张伟", "销售二部"));
		own(company, R.id.ll_choose).performClick();
		final AdapterView<?> subs = (AdapterView<?>) own(company, R.id.companyPick);
		// The picker must hold exactly two branches before one is picked by position.
		waitFor(() -> subs.getAdapter() != null && subs.getAdapter().getCount() == 2);
		pick(subs, 1); // 杭州分公司
		own(company, R.id.dir_finish).performClick();
		// The other branch's saler and department must both be gone after the narrowing.
		waitFor(() -> shows(company, "杭州分公司", "赵敏") && !shows(company, "张伟") && !shows(company, "销售二部"));
	}

	@Test
	public void areaDirectorLocatesACustomerAndMovesItToAnotherMarketOfHisArea() throws Exception {
		Activity home = LoginTest.home("area1");
		home.findViewById(R.id.rl_khgs).performClick();
		final Activity search = LoginTest.open(LoginTest.next(home));
		type(search, R.id.et_search, "不存在的公司");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> shows(search, "没有找到该客户"));
		type(search, R.id.et_search, "盛世"); // another area's customer: no adjusting
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> shows(search, "北京盛世文化传媒有限公司", "北京分公司", "陈刚"));
		assertEquals(View.GONE, search.findViewById(R.id.btn_one_choose).getVisibility());
		type(search, R.id.et_search, "明远");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> shows(search, "上海明远科技有限公司", "上海分公司", "销售一部", "张伟", "已分配"));

		search.findViewById(R.id.btn_one_choose).performClick();
		final Activity markets = LoginTest.open(LoginTest.next(search));
		assertEquals(MarketChooseActivity.class, markets.getClass());
		final ListView list = (ListView) markets.findViewById(R.id.id_market_show);
		// The market list must hold exactly three entries, so the loop below reads no missing
		// position.
		waitFor(() -> list.getAdapter().getCount() == 3 && shows(markets, "浦东市场", "徐汇市场", "西湖市场"));
		for (int i = 0; i < 3; i++) {
			// The row is chosen by its item text rather than by position, so the order of the
			// markets does not matter.
			if (list.getAdapter().getItem(i).equals("徐汇市场")) pick(list, i);
		}
		markets.findViewById(R.id.tv_finish).performClick();
		assertEquals(DirCustomerLocateSearchActicity.class.getName(), LoginTest.next(markets).getComponent().getClassName());
		// The move must store the chosen market's id, m2, on the customer c1.
		assertEquals("m2", Store.s(server.store().byId("customers", "c1"), "marketId"));
	}

	/** This month's accounts of the area a1's staff, as the screens show amounts; sub narrows it when given. */
	private String areaMonth(String sub) {
		// Each account's saler is looked up in users. Only salers with areaId a1 count; a non-null
		// sub also requires a matching subId, while null sums the whole area. The date test and
		// number format are the same as in monthSum.
		double sum = 0;
		for (JsonObject a : server.store().list("accounts")) {
			JsonObject saler = server.store().byId("users", Store.s(a, "salerId"));
			if (Store.s(saler, "areaId").equals("a1") && (sub == null || Store.s(saler, "subId").equals(sub))
					&& Store.s(a, "date").compareTo(LocalDate.now().withDayOfMonth(1).toString()) >= 0) {
				sum += Store.d(a, "amount");
			}
		}
		return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(sum);
	}

	@Test
	public void areaDirectorsAccountsBySubAndTheDetailsNarrowedToASub() throws Exception {
		Activity home = LoginTest.home("area1");
		home.findViewById(R.id.head).performClick();
		final Activity accounts = LoginTest.open(LoginTest.next(home));
		assertEquals(DirAccountActivity.class, accounts.getClass());
		final View count = page(accounts, DirAccountCountFragment.class), details = page(accounts, DirAccountDetailsFragment.class);
		waitFor(() -> texts(count).contains("上海分公司") && texts(count).contains("杭州分公司"));
		count.findViewById(R.id.ll_choose).performClick();
		pick((AdapterView<?>) count.findViewById(R.id.datePick), 2); // 本月
		// The count page must show the whole area's total in its "共 …元" line and the s2 branch's
		// sum as well.
		waitFor(() -> texts(count).toString().contains("共 " + areaMonth(null) + "元") && texts(count).contains(areaMonth("s2")));

		details.findViewById(R.id.ll_choose).performClick();
		final AdapterView<?> subs = (AdapterView<?>) details.findViewById(R.id.companyPick);
		// The picker must hold all three entries before one is picked by position.
		waitFor(() -> subs.getAdapter() != null && subs.getAdapter().getCount() == 3);
		pick(subs, 2); // 杭州分公司, after 不限 and 上海分公司
		pick((AdapterView<?>) details.findViewById(R.id.datePick), 2);
		details.findViewById(R.id.dir_finish).performClick();
		// The details page must show the s2 branch's saler and a total equal to that branch's
		// month sum; the next line checks that the other branch's saler is gone.
		waitFor(() -> texts(details).toString().contains("赵敏") && texts(details).toString().contains("共 " + areaMonth("s2") + "元"));
		assertFalse(texts(details).toString().contains("张伟"));
	}

	/** Delivers a broadcast PendingIntent as the system does: to a new instance of the receiver it names. */
	private static void deliver(Activity a, PendingIntent p) throws Exception {
		// The saved intent must name its receiver class, and that class needs a no-argument
		// constructor for newInstance. onReceive gets the application as its context.
		Intent intent = shadowOf(p).getSavedIntent();
		((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(a.getApplication(), intent);
		// Idling the main looper runs work the receiver posted, such as showing the dialog, before
		// the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String remandText(Activity a) {
		// Returns null while no dialog exists or the latest one is dismissed, so equality checks
		// against it stay false until a dialog is showing its text in R.id.msg.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.getWindow().findViewById(R.id.msg)).getText().toString();
	}

	@Test
	public void aSchedulesAlarmNotifiesWithADialogAndTheNotificationOpensTheSchedules() throws Exception {
		Activity home = LoginTest.home("staff1");
		home.findViewById(R.id.radio_add).performClick();
		home.findViewById(R.id.imageView2).performClick(); // 加日历
		Activity create = LoginTest.open(LoginTest.next(home));
		// The start is one hour ahead, so a reminder ten minutes earlier is still in the future;
		// the end is an hour after the start.
		long at = System.currentTimeMillis() + 3600000;
		String start = StringUtils.getFormatTime(at);
		type(create, R.id.tvTitle, "客户答谢会");
		type(create, R.id.tvType, "会议");
		type(create, R.id.tvStart, start);
		type(create, R.id.tvEnd, StringUtils.getFormatTime(at + 3600000));
		type(create, R.id.tvEarly, "提前十分钟");
		create.findViewById(R.id.tv_finish).performClick();
		waitFor(create::isFinishing);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// The check uses the start parsed back from its formatted text rather than the raw time,
		// since formatting may drop precision. 600000 ms is ten minutes, so a start of 15:00 gives
		// an alarm at 14:50.
		assertEquals(StringUtils.getStringToDate(start) - 600000, alarm.getTriggerAtMs());
		deliver(home, alarm.operation); // at that time
		// The reminder text joins the start, the type and the title with " | ".
		String content = start + " | 会议 | 客户答谢会";
		waitFor(() -> content.equals(remandText(home)));
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(content, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		deliver(home, n.contentIntent); // tapping the notification
		// Delivering the notification's content intent must start the schedule list screen.
		assertEquals(MyScheduleActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void timeServiceRemindsAtTheTimeItIsGiven() throws Exception {
		Activity home = LoginTest.home("manager1");
		// At 10:15:57, for example, the test sleeps until 10:16:02, so the minute it formats is
		// still current when the service runs.
		if (LocalTime.now().getSecond() > 55) Thread.sleep(5000); // the time is given to the minute
		Intent intent = new Intent(home, TimeService.class).putExtra("startTime", StringUtils.getFormatTime(System.currentTimeMillis()))
				.putExtra("content", "部门周会");
		// startCommand gets flags 0 and start id 1.
		Robolectric.buildService(TimeService.class, intent).create().startCommand(0, 1); // as startService does
		waitFor(() -> "部门周会".equals(remandText(home)));
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("部门周会", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
