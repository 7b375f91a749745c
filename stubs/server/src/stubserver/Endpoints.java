package stubserver;

import static stubserver.Store.d;
import static stubserver.Store.s;
import static stubserver.StubServer.ok;

import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The endpoints, by the paths of src/main/res/values/urls.xml (url_x: /mobile/x.action, mg_url_x:
 * /mobile/manager/x.action, zj_url_x: /mobile/director/x.action) and of the app's Constants.
 * Amounts are yuan, goals 10k yuan ("W"); "this month" runs from the 1st to today.
 */
final class Endpoints {
	private static final String RANK = "/mobile/mobileRankAction/";
	private static final String AREA = "/areaMajordomo/mobile/action/mobileAreaResourceAction/";

	static void register(StubServer s) {
		// the endpoints of each group of jobs
		AccountEndpoints.register(s);
		StaffCustomerEndpoints.register(s);
		StaffRecordEndpoints.register(s);
		StaffWorkEndpoints.register(s);
		ManagerEndpoints.register(s);
		DirectorEndpoints.register(s);
		s.open("/mobile/login.action", Endpoints::login); // url_login
		s.open("/mobile/version.action", r -> ok("androidVersion", r.store.getAndroidVersion(), // url_version
				"url", "http://" + r.host + "/download/salesapp.apk"));
		s.open("/mobile/exit.action", r -> { // url_exit
			r.store.tokens.remove(r.token);
			return ok("msg", "退出成功");
		});
		s.on("/mobile/homepage_staff.action", Endpoints::staffHome); // url_homepage_staff
		s.on("/mobile/manager/homepage.action", r -> leaderHome(r, "deptId")); // mg_url_homepage
		s.on("/mobile/director/homepage.action", r -> leaderHome(r, "subId")); // zj_url_homepage
		s.on("/mobile/director_homepage.action", r -> leaderHome(r, "areaId")); // url_director_homepage
		// Constants.RankingIndex_*: the ranks the ranking strip shows, and the month's top staff
		s.on(RANK + "getIndex4Saler.action", r -> ok("deptRank", staffRank(r, "deptId"), "subRank", staffRank(r, "subId"),
				"areaRank", staffRank(r, "areaId"), "countryRank", staffRank(r, null), "result", topStaff(r.store)));
		s.on(RANK + "getIndex4Manager.action", r -> ok("subcompanyRank", unitRank(r, "deptId", "subId"),
				"areaRank", unitRank(r, "deptId", "areaId"), "result", topStaff(r.store)));
		s.on(RANK + "getIndex4Majordomo.action", r -> ok("areaRank", unitRank(r, "subId", "areaId"), "result", topStaff(r.store)));
		s.on(AREA + "getIndex4AreaMajordomo.action", r -> ok("areaRank", unitRank(r, "areaId", null), "result", topStaff(r.store)));
		// Constants.cardUrlSucessUrl: counts a recognised card; the app sends it without a token
		s.open("/operate/saler/scanCard.action", Endpoints::scanCard);
	}

	private static Object scanCard(StubServer.Req r) {
		int n = (int) d(r.store.data(), "scanCount") + 1;
		r.store.data().addProperty("scanCount", n);
		return ok("scanCount", n);
	}

	private static Object login(StubServer.Req r) {
		for (JsonObject u : r.store.list("users")) {
			if (s(u, "loginName").equals(r.s("loginName")) && s(u, "password").equals(r.s("password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				r.store.tokens.put(token, s(u, "id"));
				List<String> tags = new ArrayList<String>();
				tags.add("role_" + s(u, "role"));
				for (String key : new String[] { "deptId", "subId", "areaId" }) {
					if (!s(u, key).isEmpty()) tags.add(key.replace("Id", "_") + s(u, key));
				}
				return ok("msg", "登录成功", "result", s(u, "role"), "token", token, "userName", s(u, "name"),
						"jobGrade", s(u, "jobGrade"), "sex", s(u, "sex"), "binding", s(u, "binding"), "phone", s(u, "phone"),
						"alias", s(u, "loginName"), "tag", tags);
			}
		}
		return ok("msg", "用户名或密码错误");
	}

	/** Staff home: own month goal and amounts (in W, like the goal) and own customer counts. */
	private static Object staffHome(StubServer.Req r) {
		String id = s(r.user, "id");
		double month = month(r.store, "id", id);
		return ok("currentMonthGoal", num(d(r.user, "monthGoal")), "currentMonthDeductAmount", wan(month),
				"todayDeductAmount", wan(amount(r.store, "id", id, Store.today())),
				"promotionShortfall", wan(Math.max(0, d(r.user, "promotionGoal") * 10000 - month)),
				"dueProductNo", count(r.store, "id", id, c -> hasProduct(r.store, c, Endpoints::due)),
				"arearCustNo", count(r.store, "id", id, c -> hasProduct(r.store, c, p -> d(p, "debt") > 0)),
				"soonReleaseNo", count(r.store, "id", id, c -> between(s(c, "releaseDate"), Store.today(), Store.today().plusDays(7))),
				"productCustNo", count(r.store, "id", id, c -> hasProduct(r.store, c, Endpoints::inProduction)));
	}

	/**
	 * Manager (deptId), director (subId) and area director (areaId) home: the unit's goal, amounts
	 * in yuan and customer counts; unassigned customers are the unit's ones not yet handed below it
	 * (a director's: those his 待分配 screen lists).
	 */
	private static Object leaderHome(StubServer.Req r, String key) {
		String id = s(r.user, key);
		final String below = key.equals("deptId") ? "salerId" : key.equals("subId") ? "deptId" : "subId";
		double goal = 0; // the dept's or sub's goal, an area's is the sum of its subs'
		for (JsonObject unit : r.store.list(key.equals("deptId") ? "depts" : "subs")) {
			if (s(unit, key.equals("areaId") ? "areaId" : "id").equals(id)) goal += d(unit, "goal");
		}
		return ok(key.equals("deptId") ? "deptTargetGoal" : "currentMonthGoal", num(goal),
				"todayAcctAmount", yuan(amount(r.store, key, id, Store.today())),
				"monthAcctAmount", yuan(month(r.store, key, id)),
				"dueProductCustCount", count(r.store, key, id, c -> hasProduct(r.store, c, Endpoints::due)),
				"arearCustCount", count(r.store, key, id, c -> hasProduct(r.store, c, p -> d(p, "debt") > 0)),
				"noAssignCustCount", count(r.store, key, id, key.equals("subId") ? DirectorEndpoints::toAssign : c -> s(c, below).isEmpty()),
				"inProductionCustCount", count(r.store, key, id, c -> hasProduct(r.store, c, Endpoints::inProduction)));
	}

	/** Sum of the accounts from the given day to today whose saler's key field (id, deptId, subId, areaId) is id. */
	static double amount(Store st, String key, String id, LocalDate from) {
		double sum = 0;
		for (JsonObject a : st.list("accounts")) {
			JsonObject saler = st.byId("users", s(a, "salerId"));
			if (saler != null && s(saler, key).equals(id) && between(s(a, "date"), from, Store.today())) sum += d(a, "amount");
		}
		return sum;
	}

	/** Customers of the saler (key "id") or the unit (deptId, subId, areaId) that pass the test. */
	static String count(Store st, String key, String id, Predicate<JsonObject> test) {
		int n = 0;
		for (JsonObject c : st.list("customers")) {
			if (s(c, key.equals("id") ? "salerId" : key).equals(id) && test.test(c)) n++;
		}
		return String.valueOf(n);
	}

	static boolean hasProduct(Store st, JsonObject cust, Predicate<JsonObject> test) {
		for (JsonObject p : st.list("products")) {
			if (s(p, "custId").equals(s(cust, "id")) && test.test(p)) return true;
		}
		return false;
	}

	/** A product ending within the next 30 days. */
	static boolean due(JsonObject p) {
		return between(s(p, "endDate"), Store.today(), Store.today().plusDays(30));
	}

	static boolean inProduction(JsonObject p) {
		return s(p, "state").equals("生产中");
	}

	/** A yyyy-MM-dd date from the first to the last day. */
	static boolean between(String date, LocalDate first, LocalDate last) {
		return !date.isEmpty() && date.compareTo(first.toString()) >= 0 && date.compareTo(last.toString()) <= 0;
	}

	/** This month's amount of a saler (key "id") or unit. */
	static double month(Store st, String key, String id) {
		return amount(st, key, id, Store.today().withDayOfMonth(1));
	}

	/** The user's rank by this month's amount among the staff sharing his key field (all staff when null). */
	private static int staffRank(StubServer.Req r, String key) {
		List<Double> sums = new ArrayList<Double>();
		for (JsonObject u : r.store.list("users")) {
			if (s(u, "role").equals("0") && (key == null || s(u, key).equals(s(r.user, key)))) {
				sums.add(month(r.store, "id", s(u, "id")));
			}
		}
		return rank(sums, month(r.store, "id", s(r.user, "id")));
	}

	/** The rank of the user's dept, sub or area (unitKey) by this month's amount among those in the same group. */
	private static int unitRank(StubServer.Req r, String unitKey, String groupKey) {
		String coll = unitKey.equals("deptId") ? "depts" : unitKey.equals("subId") ? "subs" : "areas";
		JsonObject mine = r.store.byId(coll, s(r.user, unitKey));
		if (mine == null) return 0;
		List<Double> sums = new ArrayList<Double>();
		for (JsonObject u : r.store.list(coll)) {
			if (groupKey == null || s(u, groupKey).equals(s(mine, groupKey))) {
				sums.add(month(r.store, unitKey, s(u, "id")));
			}
		}
		return rank(sums, month(r.store, unitKey, s(mine, "id")));
	}

	private static int rank(List<Double> sums, double mine) {
		int rank = 1;
		for (double v : sums) {
			if (v > mine) rank++;
		}
		return rank;
	}

	/** The three staff with the highest amounts this month, as marquee lines. */
	private static List<String> topStaff(Store st) {
		List<JsonObject> staff = new ArrayList<JsonObject>();
		for (JsonObject u : st.list("users")) {
			if (s(u, "role").equals("0") && month(st, "id", s(u, "id")) > 0) staff.add(u);
		}
		staff.sort((a, b) -> Double.compare(month(st, "id", s(b, "id")), month(st, "id", s(a, "id"))));
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < Math.min(3, staff.size()); i++) {
			JsonObject u = staff.get(i);
			JsonObject sub = st.byId("subs", s(u, "subId"));
			lines.add("本月全国第" + (i + 1) + "名：" + s(u, "name") + "（" + (sub == null ? "" : s(sub, "name")) + "）"
					+ wan(month(st, "id", s(u, "id"))) + "万    ");
		}
		return lines;
	}

	static String wan(double yuan) {
		return String.format(Locale.ROOT, "%.2f", yuan / 10000);
	}

	static String yuan(double v) {
		return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(v);
	}

	static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}
}
