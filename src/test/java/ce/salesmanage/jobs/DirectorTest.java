/*
 * Logs in as director1 and drives the director's screens under Robolectric, checking their texts
 * and the records in the stub server's store after each action. Small helpers open the next screen
 * from a menu entry, a tapped view or a list row; each takes the activity started next and builds
 * it through LoginTest. pick scrolls a list until the wanted text shows, and shows waits for each
 * text in turn, naming the one that is missing. Some tests add customers to the store before the
 * screens load, and several read the store back after a save to check the department, goal or
 * flags it now holds.
 */
package ce.salesmanage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import ce.salesmanage.activity.LoginTest;
import ce.salesmanage.activity.director.Account_zj_Activity;
import ce.salesmanage.activity.director.ProtectLibraryActivity;
import ce.salesmanage.activity.director.ZjArrearsDetailActivity;
import ce.salesmanage.activity.director.ZjClientChangeDeptActivity;
import ce.salesmanage.activity.director.ZjClientDivideActivity;
import ce.salesmanage.activity.director.ZjCustomerActivity;
import ce.salesmanage.activity.director.ZjCustomerInfoActivity;
import ce.salesmanage.activity.director.ZjIntentDetailActivity;
import ce.salesmanage.activity.director.ZjJobCustomerActivity;
import ce.salesmanage.activity.director.ZjLookDeptDetailActivity;
import ce.salesmanage.activity.director.ZjLookDeptSchedule;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.SharedPreferencesHelper;

/** The director's jobs (director1, branch 上海分公司) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class DirectorTest extends AppTestBase {

	/** Taps an entry of the home screen's menu list by its text; returns the screen it opens. */
	private static Activity menu(Activity home, String entry) throws Exception {
		// Each adapter item is compared to the entry text with equals, and every match is clicked
		// with a null view, using its position as the id.
		ListView list = (ListView) home.findViewById(R.id.zjlistview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
		}
		return LoginTest.open(LoginTest.next(home));
	}

	/** Taps a view; returns the screen it opens. */
	private static Activity tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return LoginTest.open(LoginTest.next(a));
	}

	/** Taps the row of a list that shows the text (scrolling down to it). */
	private static void pick(Activity a, int listId, String text) {
		// On each failed check the condition scrolls: while rows remain below the last visible
		// one, it selects that row so the next layout shows more. A shown text ends the wait.
		ListView list = (ListView) a.findViewById(listId);
		waitFor(() -> {
			if (texts(list).contains(text)) return true;
			if (list.getAdapter() != null && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1) {
				list.setSelection(list.getLastVisiblePosition());
			}
			return false;
		});
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				// The click uses the adapter position, which is the first visible position plus
				// the child index, with id 0.
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		// The error lists the list's texts, so a failed pick shows what was on screen.
		throw new AssertionError(text + " is no row of " + texts(list));
	}

	/** Taps the row of a list that shows the text; returns the screen it opens. */
	private static Activity row(Activity a, int listId, String text) throws Exception {
		pick(a, listId, text);
		return LoginTest.open(LoginTest.next(a));
	}

	private static void shows(Activity a, String... texts) {
		for (String t : texts) {
			// Each text is waited for on its own; a failure is rethrown naming the missing text
			// along with all of the screen's text.
			try {
				waitFor(() -> texts(a).toString().contains(t));
			} catch (AssertionError e) {
				throw new AssertionError(t + " not in " + texts(a));
			}
		}
	}

	/**
	 * Reads the customer from the store at call time, so changes made through the app are visible.
	 */
	private JsonObject customer(String id) {
		return server.store().byId("customers", id);
	}

	@Test
	public void homeOpensTheAccountScreenWithCountsAndDetails() throws Exception {
		Activity home = LoginTest.home("director1");
		View header = home.findViewById(R.id.currentMonthGoal_zj);
		ListView list = (ListView) home.findViewById(R.id.zjlistview);
		// Climbs from the goal view to the child directly under zjlistview, so the click lands on
		// that list row itself.
		for (ViewParent p = header.getParent(); p != list; p = p.getParent()) header = (View) p;
		header.performClick();
		Activity account = LoginTest.open(LoginTest.next(home));
		assertEquals(Account_zj_Activity.class, account.getClass());
		String token = SharedPreferencesHelper.getToken(home, "token");
		// The server is asked for today's totals with dataFilter 1 to build the expected line:
		// totalAccount "15000" and total 3 give "共 15000元（3条）".
		JsonObject today = ask("/mobile/director_zjaccount.action", token, "{\"dataFilter\":1}");
		shows(account, "销售一部", "销售二部", "共 " + today.get("totalAccount").getAsString() + "元（" + today.get("total").getAsInt() + "条）");
		ListView depts = (ListView) account.findViewById(R.id.listview);
		waitFor(() -> depts.getChildAt(0) != null); // its rows: the details page, with the same total, may answer first
		depts.performItemClick(depts.getChildAt(0), 0, 0); // 销售一部 opens to its staff
		shows(account, "张伟", "上海明远科技有限公司"); // and the details page lists today's accounts
	}

	@Test
	public void customersListFiltersAndOpensTheDetail() throws Exception {
		Activity list = menu(LoginTest.home("director1"), "我司客户");
		assertEquals(ZjCustomerActivity.class, list.getClass());
		// The list's first load must show the branch's count of nine.
		shows(list, "上海蓝海咨询有限公司", "王强", "共9个");
		assertFalse(texts(list).contains("杭州云帆网络科技有限公司"));
		list.findViewById(R.id.ll_choose_zj).performClick(); // 筛选: 不限 (the first cell), closed again
		GridView deptGrid = (GridView) list.findViewById(R.id.gvdept_zj);
		waitFor(() -> deptGrid.getAdapter().getCount() > 1);
		deptGrid.performItemClick(null, 0, 0);
		list.findViewById(R.id.ll_choose_zj).performClick();
		pick(list, R.id.listview_zj, "上海蓝海咨询有限公司"); // the rows shown wait for a new list
		// A row tapped while the list reloads must start no screen; settle then lets the reload
		// finish before the next step.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		settle();
		list.findViewById(R.id.subcust_zj).performClick(); // 下属客户: the lost ones
		shows(list, "上海金桥电子商务有限公司", "合同到期未续约");
		assertFalse(texts(list).contains("上海蓝海咨询有限公司"));
		list.findViewById(R.id.release_zj).performClick();
		pick(list, R.id.listview_zj, "上海蓝海咨询有限公司");
		Activity info = controller(LoginTest.next(list)).recreate().get(); // turned once, with its pages
		assertEquals(ZjCustomerInfoActivity.class, info.getClass());
		shows(info, "变更部门");
		// The first attached fragment is the contacts tab, whose view is kept for later checks.
		View contacts = ((FragmentActivity) info).getSupportFragmentManager().getFragments().get(0).getView(); // 联系人 tab
		assertTrue(texts(contacts).contains("添加联系人"));
		contacts.findViewById(R.id.ll_add_contact).performClick();
		Intent asked = LoginTest.next(info);
		Activity add = LoginTest.open(asked);
		((TextView) add.findViewById(R.id.userName_zj)).setText("赵磊");
		((TextView) add.findViewById(R.id.mobilePhone_zj)).setText("13911112222");
		((TextView) add.findViewById(R.id.email_zj)).setText("zhaolei@lanhai.cn");
		add.findViewById(R.id.ll_sex_zj).performClick();
		// The gender picker's reply is delivered by hand with its chosen name as the extra.
		shadowOf(add).receiveResult(LoginTest.next(add), Activity.RESULT_OK, new Intent().putExtra("name", "男"));
		assertTrue(texts(add).contains("职位"));
		add.findViewById(R.id.ll_position_zj).performClick();
		shadowOf(add).receiveResult(LoginTest.next(add), Activity.RESULT_OK, new Intent().putExtra("name", "总经理").putExtra("id", "1"));
		add.findViewById(R.id.tv_send_zj).performClick();
		waitFor(add::isFinishing);
		// The newest contact is the last one in the store's list; its name, customer id cz8 and
		// position are joined so one assertion checks all three.
		JsonObject saved = server.store().list("contacts").get(server.store().list("contacts").size() - 1);
		assertEquals("赵磊 cz8 总经理", saved.get("linkManName").getAsString() + " " + saved.get("custId").getAsString() + " " + saved.get("postion").getAsString());
		// The add screen's result is handed to the info screen so its contacts page reloads with
		// the new contact.
		shadowOf(info).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> texts(contacts).contains("赵磊"));
		Activity depts = tap(info, R.id.ll_release);
		depts.findViewById(R.id.tv_finish_zj).performClick(); // no department picked yet: nothing is sent
		settle();
		assertFalse(depts.isFinishing());
		pick(depts, R.id.lv_distribution_zj, "销售一部");
		depts.findViewById(R.id.tv_finish_zj).performClick();
		waitFor(depts::isFinishing);
		assertEquals("d1", customer("cz8").get("deptId").getAsString());
	}

	@Test
	public void waitingCustomerIsHandedToADepartment() throws Exception {
		Activity home = LoginTest.home("director1");
		// The waiting count must read 3 before the list is opened.
		waitFor(() -> ((TextView) home.findViewById(R.id.soonReleaseNo)).getText().toString().equals("3")); // c7, cz1, cz2 below
		Activity waiting = tap(home, R.id.rl_soonReleaseNo);
		shows(waiting, "上海华亿建材有限公司");
		ListView list = (ListView) waiting.findViewById(R.id.listview_zjallot);
		assertFalse(texts(list).contains("上海鼎盛机电设备有限公司")); // 转出, another tab
		// Ticks the check box only in the row showing that customer, leaving the other rows
		// unticked.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("上海华亿建材有限公司")) list.getChildAt(i).findViewById(R.id.ivCheck_stafzj).performClick();
		}
		Activity divide = tap(waiting, R.id.ll_fenpei_zjallot);
		assertEquals(ZjClientDivideActivity.class, divide.getClass());
		pick(divide, R.id.listview, "销售二部");
		divide.findViewById(R.id.tv_finish).performClick();
		waitFor(divide::isFinishing);
		assertEquals("d2", customer("c7").get("deptId").getAsString());

		waiting.findViewById(R.id.change_zjallot).performClick(); // 转出: released to the public pool
		shows(waiting, "上海鼎盛机电设备有限公司");
		// Ticks the check box in the list's second child view.
		list.getChildAt(1).findViewById(R.id.ivCheck_stafzj).performClick();
		waiting.findViewById(R.id.ll_release_zjallot).performClick();
		// Releasing cz1 must give it a sea flag and empty its subId.
		waitFor(() -> customer("cz1").has("sea"));
		assertEquals("", customer("cz1").get("subId").getAsString());
		waitFor(() -> list.getVisibility() == View.GONE); // 转出 reloaded: none left

		waiting.findViewById(R.id.adjust_zjallot).performClick(); // 调整: one still in a department moves to another
		Activity info = row(waiting, R.id.listview_zjallot, "上海银河文化传播有限公司");
		shows(info, "变更部门");
		Activity change = tap(info, R.id.ll_release);
		assertEquals(ZjClientChangeDeptActivity.class, change.getClass());
		pick(change, R.id.lv_distribution_zj, "销售一部");
		change.findViewById(R.id.tv_finish_zj).performClick();
		waitFor(change::isFinishing);
		assertEquals("d1", customer("cz2").get("deptId").getAsString());
	}

	/** Ten waiting customers match a search: the first page shows them, the next page adds none and hides none. */
	@Test
	public void searchOfTheWaitingCustomersLoadsTheNextPage() throws Exception {
		// Nine copies of c7 get new ids and names containing the search term; together with c7
		// they make ten matches.
		for (int i = 1; i <= 9; i++) {
			JsonObject c = customer("c7").deepCopy();
			c.addProperty("id", "cx" + i);
			c.addProperty("custName", "上海华亿建材有限公司" + i + "号仓");
			server.store().data().getAsJsonArray("customers").add(c);
		}
		Activity search = tap(tap(LoginTest.home("director1"), R.id.rl_soonReleaseNo), R.id.iv_search_stafzj);
		((android.widget.EditText) search.findViewById(R.id.et_search)).setText("华亿建材");
		search.findViewById(R.id.tv_search).performClick();
		RefreshListView list = (RefreshListView) search.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 12); // the header, ten rows, the footer
		// Selecting the last item and reporting an idle scroll state by hand is what asks the list
		// for its next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// No further matches exist, so the count stays at 12 and the list stays visible.
		assertEquals(12, list.getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void publicPoolListsUnownedCustomersAndWhatIRecommended() throws Exception {
		Activity pool = menu(LoginTest.home("director1"), "公海客户");
		shows(pool, "苏州清源环保科技有限公司", "无锡宏达纺织有限公司");
		pool.findViewById(R.id.rl_suggest).performClick();
		pool.findViewById(R.id.tv_sort_two).performClick(); // 我推荐的
		waitFor(() -> !texts(pool).contains("苏州清源环保科技有限公司"));
		shows(pool, "无锡宏达纺织有限公司");
	}

	@Test
	public void arrearsListOpensTheDebtsOfACustomer() throws Exception {
		Activity home = LoginTest.home("director1");
		Activity arrears = tap(home, R.id.rl_arearCustNo);
		shows(arrears, "上海恒通贸易有限公司", "上海新锐广告有限公司");
		// A customer of another branch must not appear among the arrears.
		assertFalse(texts(arrears).contains("北京盛世文化传媒有限公司"));
		Activity detail = row(arrears, R.id.listview, "上海恒通贸易有限公司");
		assertEquals(ZjArrearsDetailActivity.class, detail.getClass());
		shows(detail, "搜索推广", "3,000.00");

		Activity producing = tap(home, R.id.rl_productCustNo);
		shows(producing, "上海明远科技有限公司", "上海博雅教育咨询有限公司");
		Activity due = tap(home, R.id.rl_dueProductNo);
		shows(due, "上海东方印务有限公司", "网站建设");
		assertFalse(texts(due).contains("上海凯利餐饮管理有限公司")); // ended already
		Activity info = row(due, R.id.lv_account_zj, "上海蓝海咨询有限公司");
		shows(info, "变更部门");
		Activity depts = tap(info, R.id.ll_release);
		pick(depts, R.id.lv_distribution, "销售一部");
		depts.findViewById(R.id.tv_finish).performClick();
		waitFor(depts::isFinishing);
		// Changing the department from the due list must move cz8 to d1.
		assertEquals("d1", customer("cz8").get("deptId").getAsString());
	}

	@Test
	public void intentCustomerIsHandedToADepartmentAndTheLibraryShows() throws Exception {
		Activity intents = menu(LoginTest.home("director1"), "意向客户");
		Activity detail = row(intents, R.id.lv_release_zj, "YX20260201");
		assertEquals(ZjIntentDetailActivity.class, detail.getClass());
		shows(detail, "上海星辰软件有限公司", "郑凯");
		Activity distribute = tap(detail, R.id.ll_fenpei);
		pick(distribute, R.id.lv_distribution_zj, "销售一部");
		distribute.findViewById(R.id.tv_finish_zj).performClick();
		// Takes the screen started after the finish tap, then checks that ic1 now belongs to d1.
		LoginTest.next(distribute);
		assertEquals("d1", server.store().byId("intentCustomers", "ic1").get("deptId").getAsString());

		Activity library = tap(intents, R.id.peiyuku);
		assertEquals(ProtectLibraryActivity.class, library.getClass());
		shows(library, "上海星辰软件有限公司");
	}

	@Test
	public void leavingStaffTakesOnlySelfSignedCustomers() throws Exception {
		Activity turnover = menu(LoginTest.home("director1"), "员工异动");
		shows(turnover, "吴婷", "分配客户1个", "自签客户1个");
		turnover.findViewById(R.id.listview_level).findViewById(R.id.zhidaiziqian).performClick(); // 只带自签
		// Taking only self-signed customers must mark cz7 lost, which the leaver takes along.
		waitFor(() -> customer("cz7").has("lost"));
		assertEquals("", customer("cz6").get("salerId").getAsString()); // the assigned one stays with the branch
		// The stay-behind customer cz6 keeps u9 as its former saler.
		assertEquals("u9", customer("cz6").get("fromSalerId").getAsString());
		// The leaver must drop off the turnover list once handled.
		waitFor(() -> !texts(turnover).contains("吴婷"));

		turnover.findViewById(R.id.change_emp).performClick(); // what the leavers left, to hand on
		shows(turnover, "上海港城物流有限公司");
		ListView left = (ListView) turnover.findViewById(R.id.listview_emp);
		// Ticks the check box in the second child of the list of customers the leavers left
		// behind.
		left.getChildAt(1).findViewById(R.id.ivCheck_stafzj).performClick();
		Activity divide = tap(turnover, R.id.ll_fenpei_emp);
		pick(divide, R.id.listview, "销售一部");
		divide.findViewById(R.id.tv_finish).performClick();
		waitFor(divide::isFinishing);
		assertEquals("d1", customer("cz6").get("deptId").getAsString());
	}

	@Test
	public void tasksSetDepartmentGoalsAndWorkCountsListCustomers() throws Exception {
		Activity home = LoginTest.home("director1");
		home.findViewById(R.id.imageView3).performClick();
		Activity task = LoginTest.open(LoginTest.next(home));
		shows(task, "销售一部", "销售二部");
		ListView list = (ListView) task.findViewById(R.id.listview);
		((android.widget.EditText) list.getChildAt(1).findViewById(R.id.salerTargetGoal)).setText("18");
		task.findViewById(R.id.tv_finish).performClick();
		waitFor(task::isFinishing);
		assertEquals(18, server.store().byId("depts", "d2").get("goal").getAsInt());

		Activity work = menu(home, "工作统计");
		Activity follow = tap(work, R.id.ll_a);
		assertEquals(ZjJobCustomerActivity.class, follow.getClass());
		// The follow-up list opened from the work counts must show a branch customer.
		shows(follow, "上海蓝海咨询有限公司");
	}

	@Test
	public void schedulesOfEachDepartment() throws Exception {
		Activity mine = menu(LoginTest.home("director1"), "我的日程");
		Activity depts = tap(mine, R.id.tvLook_sch);
		assertEquals(ZjLookDeptSchedule.class, depts.getClass());
		shows(depts, "销售一部", "销售二部");
		Activity one = row(depts, R.id.listview, "销售一部");
		assertEquals(ZjLookDeptDetailActivity.class, one.getClass());
		// One department's schedule screen must show that department's entry and its saler.
		shows(one, "拜访明远科技", "张伟");
	}

	@Test
	public void searchesFindTheBranchsCustomerAndLocateAnyCompany() throws Exception {
		Activity home = LoginTest.home("director1");
		Activity customers = menu(home, "我司客户");
		Activity search = tap(customers, R.id.iv_search);
		((android.widget.EditText) search.findViewById(R.id.et_search)).setText("东方印务");
		search.findViewById(R.id.tv_search).performClick();
		// The search result row must open the customer info screen.
		assertEquals(ZjCustomerInfoActivity.class, row(search, R.id.listview, "上海东方印务有限公司").getClass());

		Activity locate = menu(home, "客户归属地查询");
		((android.widget.EditText) locate.findViewById(R.id.et_search)).setText("云帆网络");
		locate.findViewById(R.id.tv_search).performClick();
		// Locating a company must show the other branch it belongs to.
		shows(locate, "杭州云帆网络科技有限公司", "杭州分公司");
	}
}
