/*
 * Exercises the salesperson's screens as staff1 under Robolectric. They are the home dashboard, my
 * customers with its tabs and filters, customer detail, the add-customer form with its pickers,
 * and turning an intent customer into a customer. Unlike ManagerTest, row positions here come from
 * rows(), which renders every adapter row with headers unwrapped and joins its texts with spaces.
 * row() matches by substring and fails with an AssertionError listing all rows when nothing
 * matches. Clicks on a ListView that has header views therefore add the header count to such
 * positions. pick and fillCompany fill the add form by launching each picker, choosing a row and
 * handing the picker's result back to the form by hand.
 */
package ce.salesmanage.jobs;

import static ce.salesmanage.activity.LoginTest.home;
import static ce.salesmanage.activity.LoginTest.next;
import static ce.salesmanage.activity.LoginTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.s;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import ce.salesmanage.activity.staff.AddContactsActivity;
import ce.salesmanage.activity.staff.AddCustomerActivity;
import ce.salesmanage.activity.staff.AddIndustry;
import ce.salesmanage.activity.staff.CustomerInfoActivity;
import ce.salesmanage.activity.staff.ExtendAddCustomerActivity;
import ce.salesmanage.activity.staff.MyCustomerActivity;
import ce.salesmanage.activity.staff.DebtActivity;
import ce.salesmanage.activity.staff.DueProductActivity;
import ce.salesmanage.activity.staff.ProductActivity;
import ce.salesmanage.activity.staff.RecordActivity;
import ce.salesmanage.activity.staff.ReleaseActivity;
import ce.salesmanage.activity.manager.MgCreateScheduleActivity;
import kankan.wheel.widget.WheelView;

/** The staff's home dashboard, my customers, customer detail, adding a customer. */
@RunWith(RobolectricTestRunner.class)
public class StaffCustomerTest extends AppTestBase {

	private static String text(Activity a, int id) {
		// The view found must be a TextView; other types fail with a ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and returns only the class name of the started activity, without launching
	 * it. This lets one home screen check several targets in turn.
	 */
	private static String opened(Activity from, int id) {
		from.findViewById(id).performClick();
		return next(from).getComponent().getClassName();
	}

	@Test
	public void homeShowsGoalProgressAndCountsAndItsRowsBarAndMenuOpenTheirScreens() throws Exception {
		final Activity home = home("staff1");
		// The monthly goal is drawn in ten-thousands with a W suffix.
		waitFor(() -> text(home, R.id.currentMonthGoal).equals("8W"));
		assertEquals("3.50", text(home, R.id.currentMonthDeductAmount));
		// The progress bar's look is checked through the drawable resource its background was
		// created from.
		assertEquals(R.drawable.progress_45, shadowOf(home.findViewById(R.id.progress).getBackground()).getCreatedFromResId());
		assertEquals(DueProductActivity.class.getName(), opened(home, R.id.rl_dueProductNo));
		assertEquals(DebtActivity.class.getName(), opened(home, R.id.rl_arearCustNo));
		assertEquals(ReleaseActivity.class.getName(), opened(home, R.id.rl_soonReleaseNo));
		assertEquals(ProductActivity.class.getName(), opened(home, R.id.rl_productCustNo));

		home.findViewById(R.id.radio_me).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.scrollview).getVisibility());
		home.findViewById(R.id.radio_add).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, home.findViewById(R.id.add).getVisibility());
		assertEquals(RecordActivity.class.getName(), opened(home, R.id.imageView1));
		assertEquals(MgCreateScheduleActivity.class.getName(), opened(home, R.id.imageView2));
		assertEquals(AddCustomerActivity.class.getName(), opened(home, R.id.imageView3));
		home.findViewById(R.id.radio_home).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.add).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.fl_hide).getVisibility());

		home.findViewById(R.id.id_ranking_import_mainpage).performClick(); // its title bar (TopLayoutManager) closes it
		FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
		// The ranking fragment is looked up by its tag. The wait needs it to exist and be visible
		// before its title is read.
		waitFor(() -> fm.findFragmentByTag("rankingindex") != null && fm.findFragmentByTag("rankingindex").isVisible());
		View strip = fm.findFragmentByTag("rankingindex").getView();
		assertEquals(home.getString(R.string.rankingIndexFragment_titleName), ((TextView) strip.findViewById(R.id.tv_title)).getText().toString());
		strip.findViewById(R.id.iv_back).performClick();
		// Back from its title bar hides the fragment but keeps it registered, so the tag lookup
		// still returns it.
		waitFor(() -> !fm.findFragmentByTag("rankingindex").isVisible());
	}

	private static ListAdapter adapter(ListView list) {
		// A ListView with header views wraps its adapter in a HeaderViewListAdapter. Unwrapping it
		// makes rows() and row() count data rows only.
		return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	/** The rows of a list (headers aside) as the texts they show, one string each. */
	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Each row becomes one string of its texts joined by single spaces, for example
		// "上海华清环保科技有限公司 保护跟进 确定意向 12天".
		for (int i = 0; i < adapter(list).getCount(); i++) out.add(String.join(" ", texts(adapter(list).getView(i, null, list))));
		return out;
	}

	/** The view of the row showing the text, as the list's adapter makes it. */
	private static View rowView(ListView list, String text) {
		// The row view is built fresh by the adapter, so clicks on it act through listeners set in
		// getView, not on a view on screen.
		return adapter(list).getView(row(list, text), null, list);
	}

	public static int row(ListView list, String text) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// The first row containing the text wins, so a short part of a name such as 瑞丰 is
			// enough.
			if (rows.get(i).contains(text)) return i;
		}
		// Failing here rather than returning -1 means callers never click or build a view for an
		// invalid position.
		throw new AssertionError(text + " not in " + rows);
	}

	private JsonObject customer(String id) {
		return server.store().byId("customers", id);
	}

	@Test
	public void myCustomersByStageLostSearchProtectChangeStateAndSigning() throws Exception {
		Activity home = home("staff1");
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, 4, 0); // 我的客户, after three headers
		final Activity mine = open(next(home));
		final ListView list = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(rows(list).get(0).startsWith("上海华清环保科技有限公司 保护跟进 确定意向 12天"));
		// The total line counts exactly the rows the adapter holds.
		assertEquals("共" + rows(list).size() + "个", text(mine, R.id.totalNum));

		mine.findViewById(R.id.change).performClick();
		waitFor(() -> rows(list).toString().contains("上海永盛食品有限公司"));
		assertTrue(rows(list).toString().contains("上海明远科技有限公司 自签网站 近期跟进"));
		mine.findViewById(R.id.lostCus).performClick();
		waitFor(() -> !rows(list).toString().contains("上海永盛食品有限公司"));
		// The lost-customer tab shows only the one customer with no plan.
		assertEquals("[上海嘉和服饰有限公司 近期无计划]", rows(list).toString());

		mine.findViewById(R.id.adjust).performClick(); // 收藏夹: protect one, change another's state
		waitFor(() -> rows(list).toString().contains("上海瑞丰机械制造有限公司"));
		assertTrue(rows(list).toString().contains("上海瑞丰机械制造有限公司 刘明 13700000011 60天 未联系"));
		// Protecting a saved customer moves it out of 收藏夹 and sets custType to "2" in the store.
		rowView(list, "瑞丰").findViewById(R.id.ll_protect).performClick();
		waitFor(() -> !rows(list).toString().contains("上海瑞丰机械制造有限公司"));
		assertEquals("2", s(customer("c101"), "custType"));
		rowView(list, "王晓东").findViewById(R.id.ll_contact).performClick(); // 暂无联系: pick why
		((ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		waitFor(() -> rows(list).toString().contains("占线"));
		assertEquals("占线", s(customer("c106"), "intentType"));

		mine.findViewById(R.id.iv_search).performClick(); // search, open one and sign the deal
		Activity search = open(next(mine));
		((TextView) search.findViewById(R.id.et_search)).setText("华清");
		search.findViewById(R.id.tv_search).performClick();
		final ListView found = (ListView) search.findViewById(R.id.listview);
		waitFor(() -> found.getAdapter() != null);
		assertEquals("[上海华清环保科技有限公司 保护跟进 确定意向]", rows(found).toString());
		// Position 1 opens the only result: the list holds one header view before it, while rows()
		// counts the result alone.
		found.performItemClick(null, 1, 0);
		final Activity info = open(next(search));
		waitFor(() -> text(info, R.id.zhuangtai).equals("确定意向"));
		info.findViewById(R.id.rl_zhuangtai).performClick();
		ListView states = (ListView) info.findViewById(R.id.lv_intent);
		// The states list has no header view, so row()'s position is clicked as it is.
		states.performItemClick(null, row(states, "签单成交"), 0);
		Activity sign = open(next(info));
		assertEquals("签单信息", text(sign, R.id.tv_title));
		((TextView) sign.findViewById(R.id.et_money)).setText("20000");
		sign.findViewById(R.id.tv_done).performClick();
		assertEquals(CustomerInfoActivity.class.getName(), next(sign).getComponent().getClassName());
		// Signing stores both the new state and the amount typed on the sign screen, then returns
		// to the customer detail.
		assertEquals("签单成交 20000", s(customer("c102"), "intentType") + " " + s(customer("c102"), "planMoney"));
	}

	@Test
	public void customerDetailShowsItsTabsFromTheServerAndProtects() throws Exception {
		Activity home = home("staff1");
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, 4, 0);
		final Activity mine = open(next(home));
		mine.findViewById(R.id.change).performClick();
		final ListView list = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> rows(list).toString().contains("上海永盛食品有限公司"));
		// One is added because rows() skips the list's header view, while performItemClick counts
		// it.
		list.performItemClick(null, row(list, "永盛") + 1, 0);
		final Activity info = open(next(mine));
		waitFor(() -> texts(info).containsAll(Arrays.asList("HT-2026-0101", "赵永盛", "企业邮箱", "上海永盛食品有限公司", "产品", "联系人",
				"记录", "合同", "详情", "网站建设", "上海市浦东新区张江路88号", "批发零售", "民企")));
		assertEquals("近期跟进", text(info, R.id.zhuangtai));
		// The detail's first fragment holds the products tab. Its filter narrows the rows without
		// leaving the screen.
		View products = ((FragmentActivity) info).getSupportFragmentManager().getFragments().get(0).getView();
		products.findViewById(R.id.ll_choose).performClick();
		products.findViewById(R.id.tv_else).performClick(); // products other than websites
		waitFor(() -> !texts(products).contains("网站建设") && texts(products).containsAll(Arrays.asList("共1条", "企业邮箱")));
		server.store().byId("products", "p101").addProperty("custId", "c1"); // no website left: an empty answer, then 全部
		products.findViewById(R.id.ll_choose).performClick();
		products.findViewById(R.id.tv_website).performClick();
		// The filter that now finds nothing shows the no-data view.
		waitFor(() -> products.findViewById(R.id.tv_nodatas).isShown());
		assertTrue(products.findViewById(R.id.ll_choose).isShown()); // 筛选 still there to pick 全部
		products.findViewById(R.id.ll_choose).performClick();
		assertTrue(products.findViewById(R.id.tv_all).isShown());
		products.findViewById(R.id.tv_all).performClick();
		waitFor(() -> texts(products).containsAll(Arrays.asList("共1条", "企业邮箱")) && !texts(products).contains("暂无数据"));
		// The second fragment is the contacts tab. Adding from it passes this customer's id, c105,
		// to the new-contact screen.
		View contacts = ((FragmentActivity) info).getSupportFragmentManager().getFragments().get(1).getView();
		contacts.findViewById(R.id.ll_add_contact).performClick(); // a new contact of this customer
		ShadowDialog.getLatestDialog().findViewById(R.id.id_addcard).performClick();
		Intent newContact = next(info);
		assertEquals(AddContactsActivity.class.getName() + " c105", newContact.getComponent().getClassName() + " " + newContact.getStringExtra("custId"));

		mine.findViewById(R.id.adjust).performClick(); // a new customer in 收藏夹: three tabs, and protect it
		waitFor(() -> rows(list).toString().contains("上海瑞丰机械制造有限公司"));
		list.performItemClick(null, row(list, "瑞丰") + 1, 0);
		final Activity fav = open(next(mine));
		// A saved customer's detail shows the days left until release.
		waitFor(() -> text(fav, R.id.tip).equals("距释放还有60天"));
		assertEquals("收藏夹", text(fav, R.id.action));
		// A saved customer has no contract tab.
		assertTrue(texts(fav).containsAll(Arrays.asList("联系人", "记录", "详情")) && !texts(fav).contains("合同"));
		fav.findViewById(R.id.rl_action).performClick();
		fav.findViewById(R.id.protect).performClick();
		// Protecting from the action menu moves the customer to 初步沟通 and 保护跟进, and custType "2" is
		// stored.
		waitFor(() -> text(fav, R.id.zhuangtai).equals("初步沟通"));
		assertEquals("保护跟进", text(fav, R.id.action));
		assertEquals("2", s(customer("c101"), "custType"));
	}

	@Test
	public void filtersNarrowTheListAndEmptyAnswersShowTheirTips() throws Exception {
		Activity home = home("staff1");
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, 4, 0);
		final Activity mine = open(next(home));
		final ListView list = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		mine.findViewById(R.id.ll_choose).performClick();
		GridView status = (GridView) mine.findViewById(R.id.gvStatus);
		status.performItemClick(null, 2, 0); // 确定意向
		mine.findViewById(R.id.finish).performClick();
		// Filtering by 确定意向 leaves one customer, and the total follows it.
		waitFor(() -> rows(list).size() == 1);
		assertEquals("[上海华清环保科技有限公司 保护跟进 确定意向 12天]", rows(list).toString());
		assertEquals("共1个", text(mine, R.id.totalNum));
		mine.findViewById(R.id.ll_choose).performClick();
		status.performItemClick(null, 2, 0);
		status.performItemClick(null, 4, 0); // 签单成交: none
		mine.findViewById(R.id.finish).performClick();
		// When the second filter finds no customers, the nodata view is shown and the list is
		// hidden.
		waitFor(() -> mine.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		mine.findViewById(R.id.iv_search).performClick();
		final Activity search = open(next(mine));
		((TextView) search.findViewById(R.id.et_search)).setText("不存在的公司");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> search.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		// A search that finds nothing reuses the nodata view with its own message.
		assertEquals("没有搜索结果", text(search, R.id.nodata));
	}

	/** Taps a picker row of the add form, picks the choice in the picker and hands its result back. */
	private static void pick(Activity form, int rowId, String choice) throws Exception {
		form.findViewById(rowId).performClick();
		Intent asked = next(form);
		Activity picker = open(asked);
		// The industry picker keeps its rows in lv_industry; the other pickers use lv_list.
		final ListView list = (ListView) picker.findViewById(picker instanceof AddIndustry ? R.id.lv_industry : R.id.lv_list);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, row(list, choice), 0);
		// The picker's result code and intent are fed to the form as its activity result. The two
		// activities are driven separately and the form needs the chosen value.
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Fills the company form after a passed name check: nature (after leaving its picker once by back), industry, address wheels and detail address. */
	private static void fillCompany(Activity form) throws Exception {
		form.findViewById(R.id.rl_nature).performClick();
		Intent asked = next(form);
		Activity picker = open(asked);
		// Leaving the nature picker by back first hands the form a result with no choice. The real
		// pick follows on the same row.
		picker.onBackPressed();
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		pick(form, R.id.rl_nature, "国企");
		pick(form, R.id.rl_industry, "信息技术");
		form.findViewById(R.id.rl_address).performClick();
		((WheelView) form.findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) form.findViewById(R.id.id_area)).setCurrentItem(3);
		// The wheels' chosen province and area are written to the address row only when finish is
		// tapped.
		form.findViewById(R.id.finish).performClick();
		assertEquals("上海市上海市浦东新区", text(form, R.id.tv_address));
		((TextView) form.findViewById(R.id.tv_detail_adress)).setText("张江路1号");
	}

	private JsonObject last(String coll) {
		List<JsonObject> all = server.store().list(coll);
		// The newest record is the last one in the collection. This throws if the collection is
		// empty.
		return all.get(all.size() - 1);
	}

	@Test
	public void addCompanyCustomerFromThePlusMenuWithPickersAndWheels() throws Exception {
		Activity home = home("staff1");
		home.findViewById(R.id.radio_add).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		home.findViewById(R.id.imageView3).performClick();
		final Activity add = open(next(home));
		((TextView) add.findViewById(R.id.tv_cus_name)).setText("上海新星网络科技有限公司");
		add.findViewById(R.id.tv_check).performClick();
		// A passed name check shows the tick, and only then are the company fields shown.
		waitFor(() -> add.findViewById(R.id.iv_ok).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, add.findViewById(R.id.ll_company_hide).getVisibility());
		fillCompany(add);
		pick(add, R.id.rl_stages, "保护跟进");
		add.findViewById(R.id.tv_finish).performClick();
		assertEquals(MyCustomerActivity.class.getName(), next(add).getComponent().getClassName());
		JsonObject c = last("customers");
		// The stored record carries the protect stage as custType 2, the picked nature and
		// industry, the wheel's city and county codes, the detail address and the saler u1.
		assertEquals("上海新星网络科技有限公司 2 国企 信息技术 310100 310115 张江路1号 u1", String.join(" ", s(c, "custName"), s(c, "custType"),
				s(c, "custNature"), s(c, "industryclassBig"), s(c, "cityCode"), s(c, "countyCode"), s(c, "address"), s(c, "salerId")));
	}

	@Test
	public void similarNamesOrCardsListTheCustomersWithWhatMayBeDone() throws Exception {
		Activity home = home("staff1");
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, 4, 0);
		Activity mine = open(next(home));
		mine.findViewById(R.id.iv_add).performClick();
		final Activity add = open(next(mine));
		((TextView) add.findViewById(R.id.tv_cus_name)).setText("外滩文旅");
		add.findViewById(R.id.tv_check).performClick();
		// A name that matches existing customers opens a list of similar ones instead of passing
		// the check.
		final Activity similar = open(next(add));
		final ListView list = (ListView) similar.findViewById(R.id.lv_similar);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0); // opens the row's actions
		// The row lists the customer's pool, with 收藏 and 保护 as the actions offered.
		assertEquals("[上海外滩文旅发展有限公司 公海 收藏 保护]", rows(list).toString());
		rowView(list, "外滩").findViewById(R.id.ll_two).performClick(); // protect
		// Protecting from this list assigns cw11 to u1 and sets custType to "2".
		waitFor(() -> s(customer("cw11"), "salerId").equals("u1"));
		assertEquals("2", s(customer("cw11"), "custType"));

		add.findViewById(R.id.radio_personal).performClick();
		((TextView) add.findViewById(R.id.tv_number)).setText("310101198503120018");
		add.findViewById(R.id.tv_check_per).performClick();
		final Activity byCard = open(next(add));
		final ListView cards = (ListView) byCard.findViewById(R.id.lv_similar);
		waitFor(() -> cards.getAdapter() != null);
		cards.performItemClick(null, 0, 0);
		assertEquals("[王晓东 上海分公司销售一部 保护 查看]", rows(cards).toString());
	}

	@Test
	public void intentCustomerBecomesACustomerWithItsContact() throws Exception {
		Activity home = home("staff1");
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, 5, 0); // 意向客户
		final Activity intents = open(next(home));
		final ListView list = (ListView) intents.findViewById(R.id.lv_release);
		waitFor(() -> list.getAdapter() != null);
		// One is added for the header view, which rows() skips but performItemClick counts.
		list.performItemClick(null, row(list, "周涛") + 1, 0);
		final Activity detail = open(next(intents));
		waitFor(() -> texts(detail).contains("周涛"));
		detail.findViewById(R.id.ll_protected).performClick();
		final Activity add = open(next(detail));
		add.findViewById(R.id.tv_check).performClick();
		waitFor(() -> add.findViewById(R.id.iv_ok).getVisibility() == View.VISIBLE);
		// A converted intent customer has no stage row to pick.
		assertEquals(View.GONE, add.findViewById(R.id.rl_stages).getVisibility());
		fillCompany(add);
		add.findViewById(R.id.tv_finish).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_customer).performClick();
		assertEquals(MyCustomerActivity.class.getName(), next(add).getComponent().getClassName());
		JsonObject c = last("customers");
		// The new customer is saved with custType 3.
		assertEquals("上海青禾农业科技有限公司 3", s(c, "custName") + " " + s(c, "custType"));
		// The intent record is linked to the new customer through its custId.
		assertEquals(s(c, "id"), s(server.store().byId("intentCustomers", "iw2"), "custId"));
		// The intent's contact person and phone are saved as a new contact.
		assertEquals("周涛 13700001002", s(last("contacts"), "linkManName") + " " + s(last("contacts"), "mobilePhone"));
	}

	@Test
	public void theScanCardsAddFormGivesTheNewCustomerBack() throws Exception {
		Activity home = home("staff1");
		Intent intent = new Intent(home, ExtendAddCustomerActivity.class).putExtra("from", "0").putExtra("companyName", "上海晨光印刷有限公司");
		final Activity add = open(intent);
		// The company name is filled from the intent's companyName extra and cannot be edited.
		assertFalse(add.findViewById(R.id.tv_cus_name).isEnabled());
		add.findViewById(R.id.tv_check).performClick();
		waitFor(() -> add.findViewById(R.id.iv_ok).getVisibility() == View.VISIBLE);
		fillCompany(add);
		pick(add, R.id.rl_stages, "收藏夹");
		add.findViewById(R.id.tv_finish).performClick();
		waitFor(() -> add.isFinishing());
		// This form returns to its caller with result code 1 and the new customer's id instead of
		// opening my customers.
		assertEquals(1, shadowOf(add).getResultCode());
		assertEquals(s(last("customers"), "id"), shadowOf(add).getResultIntent().getStringExtra("custId"));
		// Choosing the 收藏夹 stage stores custType "1".
		assertEquals("1", s(last("customers"), "custType"));
	}
}
