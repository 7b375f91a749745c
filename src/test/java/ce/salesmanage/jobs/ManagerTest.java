/*
 * Drives the market manager's screens under Robolectric against the stub server. A test logs in as
 * manager1, either directly or through fromHome, then taps views or list rows. It takes the intent
 * each screen started with next(), launches it with open(), and checks the texts drawn or the JSON
 * records in server.store(). The static helpers tap, row, shown, list, tapOpen, fromHome and
 * waitText wrap these steps and poll with waitFor, because lists fill only after a screen's
 * request has returned. The assertions rest on the store's seeded records and on the fixed rows of
 * the home list.
 */
package ce.salesmanage.jobs;

import static ce.salesmanage.activity.LoginTest.home;
import static ce.salesmanage.activity.LoginTest.next;
import static ce.salesmanage.activity.LoginTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import ce.salesmanage.activity.manager.MgArrearsActivity;
import ce.salesmanage.activity.manager.MgAssignTask;
import ce.salesmanage.activity.manager.MgClientDistriActivity;
import ce.salesmanage.activity.manager.MgClientDivideActivity;
import ce.salesmanage.activity.manager.MgDueProductActivity;
import ce.salesmanage.activity.manager.MgProductingActivity;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.utils.SharedPreferencesHelper;
import stubserver.Store;

/** The market manager's jobs (manager1, dept d1) from his home screen, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends AppTestBase {

	/**
	 * Reads a customer record from the stub store's customers collection, so assertions see what a
	 * screen has sent, not what it shows.
	 */
	private JsonObject cust(String id) {
		return server.store().byId("customers", id);
	}

	/** Waits for a list to show the text, then taps the row that holds it (a customer's name or a plain entry). */
	static void tap(final ListView lv, final String text) {
		// The position is looked up a second time after the wait, because the adapter may have
		// been refilled meanwhile. The click passes a null view and id 0, so the screen's listener
		// can rely only on the position.
		waitFor(() -> row(lv, text) >= 0);
		lv.performItemClick(null, row(lv, text), 0);
	}

	/**
	 * Gives the position of the first adapter item matching the text exactly, or -1 when none
	 * matches or the list has no adapter yet.
	 */
	static int row(ListView lv, String text) {
		Adapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Plain strings, such as the home rows, match by equality. A LeaderRec matches if its
			// customer, saler, company or product name equals the text. Any other item never
			// matches.
			if (text.equals(o) || o instanceof LeaderRec && (text.equals(((LeaderRec) o).getCustName())
					|| text.equals(((LeaderRec) o).getSalerName()) || text.equals(((LeaderRec) o).getCompanyname()) || text.equals(((LeaderRec) o).getProductName()))) return i;
		}
		return -1;
	}

	/** The texts a list's rows show. */
	static String shown(ListView lv) {
		StringBuilder b = new StringBuilder();
		Adapter a = lv.getAdapter();
		// Each row is built fresh through getView with no recycled view, so rows that are not laid
		// out on screen are rendered too. A row shows as its texts list, for example "[李娜, 收藏1个,
		// 保护2个, 意向0个, 签约2个]".
		for (int i = 0; a != null && i < a.getCount(); i++) b.append(texts(a.getView(i, null, lv))).append('\n');
		return b.toString();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	static Activity tapOpen(Activity a, int id) throws Exception {
		// Clicks the view, then launches whatever activity the click asked for and returns it.
		a.findViewById(id).performClick();
		return open(next(a));
	}

	/** Logs in as manager1 and opens the screen of a row of the home list. */
	static Activity fromHome(String row) throws Exception {
		Activity home = home("manager1");
		tap((ListView) home.findViewById(R.id.listview), row);
		return open(next(home));
	}

	static void waitText(final Activity a, final String text) {
		// Checks both the activity's own texts and the rows its main list renders through the
		// adapter, so text that exists only in adapter rows also ends the wait.
		waitFor(() -> texts(a).toString().contains(text) || shown(list(a)).contains(text));
	}

	@Test
	public void homeRowsFiguresAndAddMenuOpenTheManagersScreens() throws Exception {
		Activity home = home("manager1");
		// ids and screens are parallel arrays: clicking ids[i] must start screens[i]. Only the
		// intent is checked; none of these screens is launched.
		int[] ids = { R.id.rl_soonReleaseNo, R.id.rl_arearCustNo, R.id.rl_dueProductNo, R.id.rl_productCustNo };
		Class<?>[] screens = { MgClientDistriActivity.class, MgArrearsActivity.class, MgDueProductActivity.class, MgProductingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
		}
		// These rows match as plain string items in tap. Their targets are compared by class-name
		// suffix only.
		String[] rows = { "我的日程", "部门客户", "公海客户", "工作统计" };
		String[] targets = { "MgMyScheduleActivity", "MgCustomerActivity", "MgSeaPickActivity", "MgJobAccountActivity" };
		for (int i = 0; i < rows.length; i++) {
			tap((ListView) home.findViewById(R.id.listview), rows[i]);
			assertTrue(next(home).getComponent().getClassName().endsWith(targets[i]));
		}
		// The brackets show that the row's texts list holds this one string and nothing else.
		assertTrue(shown(list(home)).contains("[员工客户统计]")); // each row drawn, icon and all
		tap(list(home), "员工客户统计");
		Activity counts = open(next(home));
		waitText(counts, "李娜");
		// Each count is drawn as its own text, so the row renders as five strings after the
		// saler's name.
		assertTrue(shown(list(counts)).contains("[李娜, 收藏1个, 保护2个, 意向0个, 签约2个]"));
		home.findViewById(R.id.radio_add).performClick();
		// The add menu is checked only after the main looper has run 400 ms of posted work
		// following the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.VISIBLE, home.findViewById(R.id.add).getVisibility());
		home.findViewById(R.id.imageView3).performClick();
		assertEquals(MgAssignTask.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void deptCustomersTabsSearchAndDetailWithChangeOfSaler() throws Exception {
		Activity customers = fromHome("部门客户");
		waitText(customers, "上海宏图投资咨询有限公司");
		// The default tab lists customers under protection, while signed ones appear only after
		// switching with the change button.
		assertTrue(shown(list(customers)).contains("意向保护"));
		assertFalse(shown(list(customers)).contains("上海明远科技有限公司")); // signed: the 老客户 tab
		customers.findViewById(R.id.change).performClick();
		waitText(customers, "上海明远科技有限公司");
		customers.findViewById(R.id.lostCus).performClick();
		waitText(customers, "合同到期未续约");

		Activity search = tapOpen(customers, R.id.iv_search);
		((EditText) search.findViewById(R.id.et_search)).setText("宏图");
		search.findViewById(R.id.tv_search).performClick();
		tap(list(search), "上海宏图投资咨询有限公司");
		Activity info = controller(next(search)).recreate().get(); // turned once: the contacts stay read-only
		// The tvOne label reading 变更商务 marks the manager's variant of the detail screen, so the
		// wait ends only after that screen has been set up.
		waitFor(() -> "变更商务".equals(((TextView) info.findViewById(R.id.tvOne)).getText().toString()));
		assertTrue(texts(info).containsAll(Arrays.asList("联系人", "记录", "详情")));
		// The first fragment is the contacts tab; its add-contact row must stay hidden for the
		// manager.
		View contacts = ((FragmentActivity) info).getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals(View.GONE, contacts.findViewById(R.id.ll_add_contact).getVisibility());
		Activity change = tapOpen(info, R.id.ll_release);
		tap(list(change), "张伟");
		change.findViewById(R.id.tv_finish).performClick();
		waitFor(() -> change.isFinishing());
		// Picking 张伟 and finishing must reassign customer cm5 to saler u1 in the store.
		assertEquals("u1", Store.s(cust("cm5"), "salerId"));
	}

	@Test
	public void distributionSelectsCustomersAndHandsThemToASaler() throws Exception {
		Activity home = home("manager1");
		Activity distri = tapOpen(home, R.id.rl_soonReleaseNo);
		waitText(distri, "上海启航网络科技有限公司");
		assertTrue(shown(list(distri)).contains("2天"));
		assertFalse(shown(list(distri)).contains("上海金桥机电设备有限公司")); // 转出客户 tab
		ListView lv = list(distri);
		// The check box is clicked on a row view built by the adapter, not one on screen. The test
		// therefore depends on the selection being kept through the adapter, where ll_fenpei can
		// see it.
		lv.getAdapter().getView(row(lv, "上海启航网络科技有限公司"), null, lv).findViewById(R.id.ivCheck).performClick();
		Activity divide = tapOpen(distri, R.id.ll_fenpei);
		// The divide screen summarises what was selected: one new customer.
		assertTrue(texts(divide).contains("已选：新客户1个"));
		tap(list(divide), "李娜");
		divide.findViewById(R.id.tv_finish).performClick();
		waitFor(() -> divide.isFinishing());
		// 李娜 is saler u2 in the store, so cm1 now belongs to her.
		assertEquals("u2", Store.s(cust("cm1"), "salerId"));

		distri.findViewById(R.id.change).performClick();
		waitText(distri, "上海金桥机电设备有限公司");
		lv.getAdapter().getView(row(lv, "上海金桥机电设备有限公司"), null, lv).findViewById(R.id.ivCheck).performClick();
		// Releasing a transferred customer puts it back in the pool. The store sets sea to "1" and
		// the row then leaves the list.
		distri.findViewById(R.id.ll_release).performClick();
		waitFor(() -> "1".equals(Store.s(cust("cm2"), "sea")));
		waitFor(() -> row(list(distri), "上海金桥机电设备有限公司") < 0);
	}

	@Test
	public void intentCustomerIsHandedToASaler() throws Exception {
		Activity intents = fromHome("意向客户");
		tap((ListView) intents.findViewById(R.id.lv_release), "上海蓝海船务有限公司");
		Activity detail = open(next(intents));
		Activity distribute = tapOpen(detail, R.id.ll_fenpei);
		distribute.findViewById(R.id.tv_finish).performClick(); // no saler picked yet: nothing is sent
		settle();
		// With no saler chosen, finishing starts no other screen.
		assertEquals(null, shadowOf(distribute).getNextStartedActivity());
		tap((ListView) distribute.findViewById(R.id.lv_distribution), "李娜");
		distribute.findViewById(R.id.tv_finish).performClick();
		waitFor(() -> distribute.isFinishing());
		assertEquals("u2", Store.s(server.store().byId("intentCustomers", "iw3"), "salerId"));
	}

	@Test
	public void publicPoolRecommendFilterAndSearch() throws Exception {
		Activity sea = fromHome("公海客户");
		waitText(sea, "上海安达保洁服务有限公司");
		ListView lv = list(sea);
		lv.getAdapter().getView(row(lv, "上海安达保洁服务有限公司"), null, lv).findViewById(R.id.iv_suggest).performClick();
		// Tapping the recommend icon on a pool row must record u6 as cm7's recommender.
		waitFor(() -> "u6".equals(Store.s(cust("cm7"), "recommendBy")));
		sea.findViewById(R.id.rl_suggest).performClick();
		// Switching the filter to the manager's own recommendations drops 杭州西湖茶业有限公司 and keeps the
		// customer just recommended.
		sea.findViewById(R.id.tv_sort_two).performClick(); // 我推荐的
		waitFor(() -> row(list(sea), "杭州西湖茶业有限公司") < 0 && row(list(sea), "上海安达保洁服务有限公司") >= 0);

		Activity search = tapOpen(sea, R.id.iv_search);
		((EditText) search.findViewById(R.id.et_search)).setText("西湖");
		search.findViewById(R.id.tv_search).performClick();
		// The search for 西湖 is checked through an address shown in the results. The customer that
		// does not match must be absent.
		waitText(search, "杭州市西湖区龙井路1号");
		assertEquals(-1, row(list(search), "上海安达保洁服务有限公司"));
	}

	@Test
	public void arrearsProductionDueProductsAndAccounts() throws Exception {
		Activity home = home("manager1");
		Activity arrears = tapOpen(home, R.id.rl_arearCustNo);
		tap(list(arrears), "上海恒通贸易有限公司");
		Activity debt = open(next(arrears));
		waitText(debt, "搜索推广");
		// Debt amounts are drawn with a thousands separator and two decimals.
		assertTrue(shown(list(debt)).contains("3,000.00"));

		Activity producting = tapOpen(home, R.id.rl_productCustNo);
		waitText(producting, "上海博雅教育咨询有限公司");
		assertFalse(shown(list(producting)).contains("上海恒通贸易有限公司"));
		tap(list(producting), "上海东方印务有限公司");
		Activity orders = open(next(producting));
		waitText(orders, "企业邮箱");

		Activity due = tapOpen(home, R.id.rl_dueProductNo);
		// The due-products screen keeps its rows in lv_account instead of the shared listview id.
		ListView dueList = (ListView) due.findViewById(R.id.lv_account);
		waitFor(() -> shown(dueList).contains("上海恒通贸易有限公司"));
		assertFalse(shown(dueList).contains("上海明远科技有限公司")); // ends in 200 days

		((ListView) home.findViewById(R.id.listview)).getAdapter().getView(0, null, null).performClick(); // the header: accounts
		Activity accounts = open(next(home));
		// The accounts screen sums its rows into one line with the total and the count, here one
		// account of 12,000.00.
		waitFor(() -> texts(accounts).toString().contains("共 12,000.00元（1条）"));
		assertTrue(texts(accounts).toString().contains("张伟"));
	}

	@Test
	public void tasksWorkStatisticsAndHandover() throws Exception {
		Activity home = home("manager1");
		home.findViewById(R.id.radio_add).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Activity task = tapOpen(home, R.id.imageView3);
		waitFor(() -> row(list(task), "李娜") >= 0);
		// The department's base goal is shown as a decimal string.
		assertEquals("18.0", ((TextView) task.findViewById(R.id.deptBaseGoal)).getText().toString());
		ListView lv = list(task);
		((EditText) lv.getAdapter().getView(row(lv, "李娜"), null, lv).findViewById(R.id.salerBaseGoal)).setText("11");
		task.findViewById(R.id.tv_finish).performClick();
		waitFor(() -> task.isFinishing());
		// Store.d reads the number, and a delta of 0 requires exactly 11.
		assertEquals(11, Store.d(server.store().byId("users", "u2"), "monthGoal"), 0);

		Activity stats = fromHome("工作统计");
		// Asks the stub server with the same token that the screen used, so the expected day count
		// comes from the same source as the one displayed.
		JsonObject counts = ask("/mobile/manager/job_account.action", SharedPreferencesHelper.getToken(stats, "token"), "{}").getAsJsonObject("result");
		waitFor(() -> counts.get("dayVisitTimes").getAsString().equals(((TextView) stats.findViewById(R.id.tv_job_day)).getText().toString()));
		// A count above zero keeps the earlier equality from passing on an empty or zero count.
		assertTrue(counts.get("dayVisitTimes").getAsInt() > 0);
		Activity follow = tapOpen(stats, R.id.ll_a);
		ListView fl = (ListView) follow.findViewById(R.id.listview_zjjob);
		tap(fl, "上海宏图投资咨询有限公司");
		Activity info = open(next(follow));
		waitFor(() -> "变更商务".equals(((TextView) info.findViewById(R.id.tvOne)).getText().toString()));
		Activity change = tapOpen(info, R.id.ll_release);
		tap(list(change), "张伟");
		change.findViewById(R.id.tv_finish).performClick();
		// Reached from the statistics follow-up list, finishing the change of saler starts
		// MgJobCustomerActivity. The reassignment of cm5 to u1 is still stored.
		assertTrue(next(change).getComponent().getClassName().endsWith("MgJobCustomerActivity"));
		assertEquals("u1", Store.s(cust("cm5"), "salerId"));
	}

	@Test
	public void ownAndStaffSchedulesAndTheTypeChooser() throws Exception {
		Activity mine = fromHome("我的日程");
		waitText(mine, "季度销售会议");
		// The manager's own schedule excludes the staff's visits, which appear only on the screen
		// that tvLook opens.
		assertFalse(shown(list(mine)).contains("拜访明远科技"));
		Activity staff = tapOpen(mine, R.id.tvLook);
		waitText(staff, "拜访明远科技");
		assertTrue(shown(list(staff)).contains("电话回访博雅教育"));

		Activity create = tapOpen(mine, R.id.iv_add);
		Activity choose = tapOpen(create, R.id.rl_type);
		ListView types = (ListView) choose.findViewById(R.id.lv_distribution);
		// The type row is tapped by its position among plain string items.
		types.performItemClick(null, row(types, "会议"), 0);
		choose.findViewById(R.id.tv_finish).performClick();
		// The chooser hands back both the label and its id through its result intent. Nothing is
		// started.
		assertEquals("会议", shadowOf(choose).getResultIntent().getStringExtra("mTypeContent"));
		assertEquals(3, shadowOf(choose).getResultIntent().getIntExtra("mTypeId", 0));
	}

	@Test
	public void staffAndProductFiltersNarrowTheListsAndAnEmptyOneSaysSo() throws Exception {
		Activity home = home("manager1");
		Activity arrears = tapOpen(home, R.id.rl_arearCustNo);
		waitText(arrears, "上海恒通贸易有限公司");
		arrears.findViewById(R.id.rl_staff).performClick();
		tap((ListView) arrears.findViewById(R.id.lv_area), "李娜"); // no debts
		// 李娜 has no debts, so filtering by her hides the list instead of showing an empty one.
		waitFor(() -> list(arrears).getVisibility() == View.GONE);

		Activity customers = fromHome("部门客户");
		waitText(customers, "上海宏图投资咨询有限公司");
		customers.findViewById(R.id.ll_choose).performClick();
		((GridView) customers.findViewById(R.id.gvStatus)).performItemClick(null, 4, 0); // 签单成交, closed unconfirmed: dropped
		settle();
		// The filter panel is toggled closed and opened again, with the looper settled in between.
		// The saler grid must then be filled before a saler can be picked.
		customers.findViewById(R.id.ll_choose).performClick();
		settle();
		customers.findViewById(R.id.ll_choose).performClick();
		final GridView salers = (GridView) customers.findViewById(R.id.gvSaler);
		// Three entries are expected: 不限 followed by two salers.
		waitFor(() -> salers.getAdapter() != null && salers.getAdapter().getCount() == 3);
		salers.performItemClick(null, 1, 0); // 张伟 (不限 first)
		customers.findViewById(R.id.finish).performClick();
		// Once the filter applies, 宏图 (another saler's customer) is gone and only 张伟's customers
		// remain.
		waitFor(() -> !shown(list(customers)).contains("上海宏图投资咨询有限公司"));
		assertTrue(shown(list(customers)).contains("张伟"));
		assertFalse(shown(list(customers)).contains("李娜"));

		Activity due = tapOpen(home, R.id.rl_dueProductNo);
		ListView dueList = (ListView) due.findViewById(R.id.lv_account);
		waitFor(() -> shown(dueList).contains("上海博雅教育咨询有限公司"));
		due.findViewById(R.id.rl_product).performClick();
		tap((ListView) due.findViewById(R.id.lv_product), "企业邮箱"); // none due
		// An empty answer for the chosen product shows a toast and leaves the list with no rows.
		waitFor(() -> "暂无到期产品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, dueList.getAdapter().getCount());
	}

	/** A record written from the "+" menu returns to its customer, whose 分配 opens the saler picker. */
	@Test
	public void recordFromTheAddMenuReturnsToTheCustomerToHandOn() throws Exception {
		// Clones contact lm1 as lm6 for customer c6 so that the record form has a contact to pick.
		// deepCopy keeps lm1 itself unchanged.
		JsonObject contact = server.store().byId("contacts", "lm1").deepCopy();
		contact.addProperty("id", "lm6");
		contact.addProperty("linkManId", "lm6");
		contact.addProperty("custId", "c6");
		contact.addProperty("linkManName", "钱卓");
		server.store().data().getAsJsonArray("contacts").add(contact);
		Activity home = home("manager1");
		home.findViewById(R.id.radio_add).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Activity record = tapOpen(home, R.id.imageView1); // 写记录
		record.findViewById(R.id.rl_cus_name).performClick();
		// The customer picker is not run. Its result, a name and a custId, is handed straight to
		// the record screen.
		shadowOf(record).receiveResult(next(record), Activity.RESULT_OK, new Intent().putExtra("name", "上海卓信物流有限公司").putExtra("custId", "c6"));
		final GridView contacts = (GridView) record.findViewById(R.id.gridview_contact);
		waitFor(() -> contacts.getAdapter() != null && texts(contacts).contains("钱卓"));
		// The index of 钱卓 among the grid's texts is used as the item position. This holds only
		// while each cell shows a single text.
		contacts.performItemClick(null, texts(contacts).indexOf("钱卓"), 0);
		Activity write = tapOpen(record, R.id.tv_next);
		((EditText) write.findViewById(R.id.et_content)).setText("电话沟通物流系统需求");
		write.findViewById(R.id.tv_done).performClick();
		Activity info = open(next(write));
		waitFor(() -> info.findViewById(R.id.ll_fenpei).hasOnClickListeners()); // the customer's detail has come
		assertEquals("分配", ((TextView) info.findViewById(R.id.tvTwo)).getText().toString());
		// Tapping 分配 on the customer's detail opens the saler picker screen.
		assertEquals(MgClientDivideActivity.class, tapOpen(info, R.id.ll_fenpei).getClass());
	}

	@Test
	public void distributionAsksForACustomerAndASalerBeforeItActs() throws Exception {
		Activity distri = tapOpen(home("manager1"), R.id.rl_soonReleaseNo);
		waitText(distri, "上海启航网络科技有限公司");
		distri.findViewById(R.id.ll_fenpei).performClick();
		// Without a selected customer, 分配 shows a toast and opens nothing.
		assertEquals("请选择客户！", ShadowToast.getTextOfLatestToast());
		ListView lv = list(distri);
		lv.getAdapter().getView(row(lv, "上海启航网络科技有限公司"), null, lv).findViewById(R.id.ivCheck).performClick();
		Activity divide = tapOpen(distri, R.id.ll_fenpei);
		waitFor(() -> row(list(divide), "李娜") >= 0);
		divide.findViewById(R.id.tv_finish).performClick();
		assertEquals("请选择商务！", ShadowToast.getTextOfLatestToast());
		// Finishing without a saler leaves cm1 unassigned, with an empty salerId.
		assertEquals("", Store.s(cust("cm1"), "salerId"));
	}
}
