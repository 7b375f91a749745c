package stubserver;

import static stubserver.Store.d;
import static stubserver.Store.s;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The market manager's endpoints (mg_url_*): the caller's dept (deptId), its staff and their customers.
 * Customer fields beyond data.json's: custType (1 收藏夹 .. 7, see TYPES; default 4 with a product, else 2),
 * intentType (state text, see INTENTS, as in StaffCustomerEndpoints), lost "1" with lostReason, custSource (distribution tab,
 * default 1), assignDeadline (date to distribute by), sea "1" (public pool) with custAddress,
 * custAddressRegion and recommendBy (the manager who recommended it), planMoney.
 */
final class ManagerEndpoints {
	private static final String M = "/mobile/manager/";
	static final String[] TYPES = { "", "收藏夹", "保护跟进", "意向保护", "自签网站", "分配网站", "自签非网站", "分配非网站" };
	static final String[] INTENTS = { "未联系", "占线", "未找到决策人", "意向不明确", "稍后联系", "有意向", "初步沟通", "确定意向",
			"方案报价", "签单成交", "近期无计划", "近期跟进", "方案报价", "二次成交" };
	/** How many new customers a saler may protect. */
	private static final int PROTECT = 20;

	static void register(StubServer s) {
		s.on(M + "mgcustomer.action", r -> list(r, custs(r, c -> !lost(c) && !s(c, "salerId").isEmpty() && inTypes(r, c)
				&& inIntents(r, c) && s(c, "custName").contains(r.s("custName")) && saler(r, c)), ManagerEndpoints::row));
		s.on(M + "mgcustomer_lost.action", r -> list(r, custs(r, c -> lost(c) && inIntents(r, c) && saler(r, c)), (st, c) -> {
			Map<String, Object> m = row(st, c);
			m.put("content", s(c, "lostReason"));
			m.put("intentType", INTENTS[intent(st, c)]);
			return m;
		}));
		s.on(M + "staff.action", r -> ok("result", salers(r, false)));
		s.on(M + "salers.action", r -> ok("result", salers(r, true)));
		// distribution: the dept's customers no saler holds yet
		s.on(M + "client_distri.action", r -> list(r, custs(r, c -> free(c) && custSource(c).equals(r.s("custSource"))),
				ManagerEndpoints::distriRow));
		s.on(M + "client_search.action", r -> list(r, custs(r, c -> free(c) && s(c, "custName").contains(r.s("custName"))),
				ManagerEndpoints::distriRow));
		s.on(M + "client_release.action", r -> {
			for (String id : ids(r.p.get("custIds"))) {
				JsonObject c = r.store.byId("customers", id);
				for (String key : new String[] { "salerId", "deptId", "subId", "areaId" }) c.addProperty(key, "");
				c.addProperty("sea", "1");
			}
			return ok("msg", "释放成功");
		});
		s.on(M + "client_divide.action", r -> ok("result", divideRows(r, null, (int) d(r.p, "newCust"))));
		s.on(M + "client_finish.action", r -> {
			for (String id : ids(r.p.get("custIds"))) assign(r.store.byId("customers", id), r.s("assignToSalerId"));
			return ok("msg", "分配成功");
		});
		s.on(M + "change_staff.action", r -> ok("result", divideRows(r, s(r.store.byId("customers", r.s("custId")), "salerId"), 0)));
		s.on(M + "change_staff_finish.action", r -> {
			assign(r.store.byId("customers", r.s("custId")), r.s("adjustToSalerId"));
			return ok("msg", "变更成功");
		});
		s.on(M + "distribute.action", r -> { // an intent customer handed to a saler
			JsonObject ic = r.store.byId("intentCustomers", r.s("intentCustId"));
			ic.addProperty("salerId", r.s("salerId"));
			return ok("msg", "分配成功");
		});
		// public pool
		s.on(M + "seapick.action", r -> {
			Matcher region = Pattern.compile("custAddressRegion:'([^']*)'").matcher(r.s("searchTagId"));
			String key = region.find() ? region.group(1) : "";
			String me = s(r.user, "id");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : r.store.list("customers")) {
				if (s(c, "sea").equals("1") && s(c, "custName").contains(r.s("custName"))
						&& (key.isEmpty() || s(c, "custAddressRegion").equals(key))
						&& (!r.s("recommendFlag").equals("1") || s(c, "recommendBy").equals(me))) l.add(c);
			}
			return list(r, l, (st, c) -> map("custId", s(c, "id"), "custName", s(c, "custName"), "custAddress", s(c, "custAddress"),
					"recommendFlag", s(c, "recommendBy").equals(me) ? "1" : "0"));
		});
		s.on(M + "recommend.action", r -> {
			r.store.byId("customers", r.s("custId")).addProperty("recommendBy", s(r.user, "id"));
			return ok("msg", "推荐成功");
		});
		// arrears, production, due products
		s.on(M + "product.action", r -> {
			List<Object> l = new ArrayList<Object>();
			l.add(map("productFlag", "-1", "productName", "全部"));
			List<String> names = new ArrayList<String>();
			for (JsonObject p : r.store.list("products")) {
				if (!names.contains(s(p, "productName"))) names.add(s(p, "productName"));
			}
			for (String n : names) l.add(map("productFlag", n, "productName", n));
			return ok("result", l);
		});
		s.on(M + "arrears.action", r -> list(r, custs(r, c -> saler(r, c) && has(r, c, p -> d(p, "debt") > 0)), (st, c) -> {
			Map<String, Object> m = row(st, c);
			double sum = 0;
			for (JsonObject p : products(st, c, p -> d(p, "debt") > 0)) sum += d(p, "debt");
			m.put("surplusTotalMoneyStr", Endpoints.yuan(sum));
			return m;
		}));
		s.on(M + "arrears_detail.action", r -> {
			List<Object> l = new ArrayList<Object>();
			for (JsonObject p : products(r.store, r.store.byId("customers", r.s("custId")), p -> d(p, "debt") > 0)) {
				l.add(map("orderRecordCode", s(p, "id"), "productName", s(p, "productName"), "surplusTotalMoneyStr", Endpoints.yuan(d(p, "debt"))));
			}
			return ok("result", l);
		});
		s.on(M + "producting.action", r -> list(r, custs(r, c -> saler(r, c) && has(r, c, Endpoints::inProduction)), ManagerEndpoints::row));
		s.on(M + "producting_detail.action", r -> {
			List<Object> l = new ArrayList<Object>();
			for (JsonObject p : products(r.store, r.store.byId("customers", r.s("custId")), Endpoints::inProduction)) {
				l.add(map("orderInstanceCode", s(p, "id"), "productName", s(p, "productName")));
			}
			return ok("result", l);
		});
		s.on(M + "dueproduct.action", r -> {
			List<Object> l = new ArrayList<Object>();
			for (JsonObject c : custs(r, c -> saler(r, c))) {
				for (JsonObject p : products(r.store, c, p -> Endpoints.due(p) && product(r, p))) {
					Map<String, Object> m = row(r.store, c);
					m.put("productCode", s(p, "id"));
					m.put("productName", s(p, "productName"));
					m.put("productEndTime", s(p, "endDate"));
					l.add(m);
				}
			}
			return ok("msg", l.isEmpty() ? "暂无到期产品" : "成功", "result", l);
		});
		// net cash received: by saler, and each account
		s.on(M + "account_detail.action", r -> {
			LocalDate[] range = range((int) d(r.p, "dataFilter"));
			List<Object> l = new ArrayList<Object>();
			double all = 0;
			int n = 0;
			for (JsonObject u : staff(r)) {
				double sum = 0;
				for (JsonObject a : accounts(r, s(u, "id"), range, "")) {
					sum += d(a, "amount");
					n++;
				}
				all += sum;
				l.add(map("salerId", s(u, "id"), "salerName", s(u, "name"), "finish", Endpoints.yuan(sum)));
			}
			return ok("totalAccount", Endpoints.yuan(all), "total", n, "result", l);
		});
		s.on(M + "staff_account_detail.action", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			double all = 0;
			for (JsonObject u : staff(r)) {
				if (!r.s("salerId").isEmpty() && !r.s("salerId").equals(s(u, "id"))) continue;
				for (JsonObject a : accounts(r, s(u, "id"), r.p.has("dataFilter") ? range((int) d(r.p, "dataFilter")) : null, r.s("productFlag"))) {
					l.add(a);
					all += d(a, "amount");
				}
			}
			l.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
			List<Object> rows = new ArrayList<Object>();
			for (JsonObject a : r.page(l)) {
				JsonObject c = r.store.byId("customers", s(a, "custId"));
				Map<String, Object> m = row(r.store, c);
				JsonObject u = r.store.byId("users", s(a, "salerId"));
				m.put("salerName", s(u, "name"));
				m.put("account", Endpoints.yuan(d(a, "amount")));
				m.put("accountDate", s(a, "date"));
				m.put("orderRecordCode", s(a, "id"));
				m.put("productName", productOf(r.store, a));
				rows.add(m);
			}
			return ok("totalAccount", Endpoints.yuan(all), "total", l.size(), "result", rows);
		});
		s.on(M + "staffcount.action", r -> {
			List<Object> l = new ArrayList<Object>();
			for (JsonObject u : staff(r)) {
				int[] n = new int[4];
				for (JsonObject c : r.store.list("customers")) {
					if (!s(c, "salerId").equals(s(u, "id")) || lost(c)) continue;
					int t = type(r.store, c);
					n[t >= 4 ? 0 : t >= 2 ? 1 : 3]++;
				}
				for (JsonObject ic : r.store.list("intentCustomers")) {
					if (s(ic, "salerId").equals(s(u, "id"))) n[2]++;
				}
				l.add(map("salerId", s(u, "id"), "salerName", s(u, "name"), "signedCustNum", n[0], "protectCustNum", n[1],
						"intentCustNum", n[2], "collectionCustNum", n[3]));
			}
			return ok("result", l);
		});
		// tasks: each saler's month goals (base monthGoal, target promotionGoal, in W)
		s.on(M + "task.action", r -> {
			List<Object> l = new ArrayList<Object>();
			double base = 0;
			for (JsonObject u : staff(r)) {
				base += d(u, "monthGoal");
				l.add(map("salerId", s(u, "id"), "salerName", s(u, "name"), "salerBaseGoal", Endpoints.num(d(u, "monthGoal")),
						"salerTargetGoal", Endpoints.num(d(u, "promotionGoal"))));
			}
			return ok("deptBaseGoal", base, "result", l);
		});
		s.on(M + "task_finish.action", r -> {
			for (JsonElement e : JsonParser.parseString(r.s("goals")).getAsJsonArray()) {
				JsonObject g = e.getAsJsonObject();
				JsonObject u = r.store.byId("users", s(g, "salerId"));
				u.addProperty("monthGoal", d(g, "salerBaseGoal"));
				u.addProperty("promotionGoal", d(g, "salerTargetGoal"));
			}
			return ok("msg", "任务已下达");
		});
		// work statistics
		s.on(M + "job_account.action", r -> {
			Map<String, Object> m = map("followSelectively", custs(r, c -> follow(r.store, c)).size(),
					"programQuotation", custs(r, c -> quote(r.store, c)).size());
			LocalDate today = Store.today();
			LocalDate[] from = { today, today.minusDays(today.getDayOfWeek().getValue() - 1), today.withDayOfMonth(1) };
			String[] span = { "day", "week", "month" };
			for (int i = 0; i < 3; i++) {
				m.put(span[i] + "VisitTimes", records(r, "拜访", from[i]));
				m.put(span[i] + "TelTimes", records(r, "打电话", from[i]));
			}
			return ok("result", m);
		});
		s.on(M + "job_account_datial.action", r -> list(r, custs(r, c -> r.s("flag").equals("1") ? follow(r.store, c) : quote(r.store, c)), (st, c) -> {
			Map<String, Object> m = row(st, c);
			m.put("planMoney", s(c, "planMoney"));
			m.put("mobileTag", s(st.byId("users", s(c, "salerId")), "phone"));
			return m;
		}));
	}

	private interface Row {
		Map<String, Object> of(Store st, JsonObject c);
	}

	private static Object list(StubServer.Req r, List<JsonObject> all, Row row) {
		List<Object> l = new ArrayList<Object>();
		for (JsonObject c : r.page(all)) l.add(row.of(r.store, c));
		return ok("total", all.size(), "result", l);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** The caller's dept's customers that pass the test. */
	private static List<JsonObject> custs(StubServer.Req r, Predicate<JsonObject> test) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : r.store.list("customers")) {
			if (s(c, "deptId").equals(s(r.user, "deptId")) && test.test(c)) l.add(c);
		}
		return l;
	}

	private static List<JsonObject> staff(StubServer.Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject u : r.store.list("users")) {
			if (s(u, "role").equals("0") && s(u, "deptId").equals(s(r.user, "deptId"))) l.add(u);
		}
		return l;
	}

	private static List<Object> salers(StubServer.Req r, boolean all) {
		List<Object> l = new ArrayList<Object>();
		if (all) l.add(map("salerId", "", "salerName", "全部"));
		for (JsonObject u : staff(r)) l.add(map("salerId", s(u, "id"), "salerName", s(u, "name")));
		return l;
	}

	static Map<String, Object> row(Store st, JsonObject c) {
		JsonObject u = st.byId("users", s(c, "salerId"));
		JsonObject dept = st.byId("depts", s(c, "deptId"));
		int t = type(st, c);
		return map("custId", s(c, "id"), "custName", s(c, "custName"), "salerId", s(c, "salerId"),
				"salerName", u == null ? "" : s(u, "name"), "deptName", dept == null ? "" : s(dept, "name"),
				"custType", String.valueOf(t), "custVirtualType", TYPES[t], "intenttype", INTENTS[intent(st, c)],
				"oldOrNew", t < 4 ? "新客户" : t < 6 ? "网站客户" : "非网站客户");
	}

	private static Map<String, Object> distriRow(Store st, JsonObject c) {
		Map<String, Object> m = row(st, c);
		String end = s(c, "assignDeadline");
		m.put("exceedTime", String.valueOf(end.isEmpty() ? 0 : Math.max(0, ChronoUnit.DAYS.between(Store.today(), LocalDate.parse(end)))));
		return m;
	}

	static int type(Store st, JsonObject c) {
		if (!s(c, "custType").isEmpty()) return (int) d(c, "custType");
		return Endpoints.hasProduct(st, c, p -> true) ? 4 : 2;
	}

	/** The intent code of the customer's state (intentType, as StaffCustomerEndpoints keeps it); 方案报价 is 12 once signed. */
	static int intent(Store st, JsonObject c) {
		int t = type(st, c);
		String state = !s(c, "intentType").isEmpty() ? s(c, "intentType") : t == 1 ? "未联系" : t <= 3 ? "初步沟通" : "近期跟进";
		int code = java.util.Arrays.asList(INTENTS).indexOf(state);
		return t >= 4 && code == 8 ? 12 : code;
	}

	private static boolean lost(JsonObject c) {
		return s(c, "lost").equals("1");
	}

	private static boolean free(JsonObject c) {
		return s(c, "salerId").isEmpty() && !lost(c);
	}

	private static String custSource(JsonObject c) {
		return s(c, "custSource").isEmpty() ? "1" : s(c, "custSource");
	}

	private static boolean follow(Store st, JsonObject c) {
		return !s(c, "salerId").isEmpty() && !lost(c) && (intent(st, c) == 7 || intent(st, c) == 11);
	}

	private static boolean quote(Store st, JsonObject c) {
		return !s(c, "salerId").isEmpty() && !lost(c) && (intent(st, c) == 8 || intent(st, c) == 12);
	}

	private static boolean saler(StubServer.Req r, JsonObject c) {
		return r.s("salerId").isEmpty() || s(c, "salerId").equals(r.s("salerId"));
	}

	private static boolean product(StubServer.Req r, JsonObject p) {
		return allProducts(r.s("productFlag")) || s(p, "productName").equals(r.s("productFlag"));
	}

	/** productFlag "-1" (the app's start value) or none: every product line; else a product name. */
	private static boolean allProducts(String flag) {
		return flag.isEmpty() || flag.equals("-1");
	}

	private static boolean has(StubServer.Req r, JsonObject c, Predicate<JsonObject> test) {
		return !products(r.store, c, p -> test.test(p) && product(r, p)).isEmpty();
	}

	private static List<JsonObject> products(Store st, JsonObject c, Predicate<JsonObject> test) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : st.list("products")) {
			if (s(p, "custId").equals(s(c, "id")) && test.test(p)) l.add(p);
		}
		return l;
	}

	private static String productOf(Store st, JsonObject account) {
		for (JsonObject p : st.list("products")) {
			if (s(p, "custId").equals(s(account, "custId"))) return s(p, "productName");
		}
		return "";
	}

	/** custTypes [0] or none: all; else the listed types. */
	private static boolean inTypes(StubServer.Req r, JsonObject c) {
		List<String> types = ids(r.p.get("custTypes"));
		return types.isEmpty() || types.contains("0") || types.contains(String.valueOf(type(r.store, c)));
	}

	/** intenttypes [-1] or none: all; else the listed intent codes. */
	private static boolean inIntents(StubServer.Req r, JsonObject c) {
		List<String> codes = ids(r.p.get("intenttypes"));
		return codes.isEmpty() || codes.contains("-1") || codes.contains(String.valueOf(intent(r.store, c)));
	}

	/** A list the app sends either as a JSON array or as its text ("['c1', 'c2']", "[2, 3]"), without quotes. */
	static List<String> ids(JsonElement e) {
		List<String> l = new ArrayList<String>();
		if (e == null || e.isJsonNull()) return l;
		if (e.isJsonArray()) {
			for (JsonElement x : (JsonArray) e) l.add(x.getAsString().replace("'", "").trim());
		} else {
			for (String x : e.getAsString().replaceAll("[\\[\\]'\"]", "").split(",")) {
				if (!x.trim().isEmpty()) l.add(x.trim());
			}
		}
		return l;
	}

	private static void assign(JsonObject c, String salerId) {
		c.addProperty("salerId", salerId);
		c.remove("assignDeadline");
		c.remove("custSource");
	}

	/** The dept's salers (but the one given) with their room: protect quota left, website and other old customers. */
	private static List<Object> divideRows(StubServer.Req r, String but, int newCust) {
		List<Object> l = new ArrayList<Object>();
		for (JsonObject u : staff(r)) {
			if (s(u, "id").equals(but)) continue;
			int[] n = new int[3];
			for (JsonObject c : r.store.list("customers")) {
				if (!s(c, "salerId").equals(s(u, "id")) || lost(c)) continue;
				int t = type(r.store, c);
				n[t < 4 ? 0 : t < 6 ? 1 : 2]++;
			}
			l.add(map("salerId", s(u, "id"), "salerName", s(u, "name"), "protectNum", PROTECT - n[0], "webNum", n[1],
					"noWebNum", n[2], "flag", PROTECT - n[0] >= newCust ? "1" : "0"));
		}
		return l;
	}

	/** dataFilter 1 today, 2 yesterday, 3 this month, 4 last month. */
	private static LocalDate[] range(int filter) {
		LocalDate t = Store.today();
		switch (filter) {
		case 2:
			return new LocalDate[] { t.minusDays(1), t.minusDays(1) };
		case 3:
			return new LocalDate[] { t.withDayOfMonth(1), t };
		case 4:
			return new LocalDate[] { t.minusMonths(1).withDayOfMonth(1), t.withDayOfMonth(1).minusDays(1) };
		default:
			return new LocalDate[] { t, t };
		}
	}

	/** A saler's accounts in the range (all when null) for the product line (all when empty). */
	private static List<JsonObject> accounts(StubServer.Req r, String salerId, LocalDate[] range, String productFlag) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject a : r.store.list("accounts")) {
			if (s(a, "salerId").equals(salerId) && (range == null || Endpoints.between(s(a, "date"), range[0], range[1]))
					&& (allProducts(productFlag) || productOf(r.store, a).equals(productFlag))) l.add(a);
		}
		return l;
	}

	/** The dept staff's visit records (StaffRecordEndpoints' "records") of a visitType (打电话, 拜访) from the given day. */
	private static int records(StubServer.Req r, String visitType, LocalDate from) {
		int n = 0;
		for (JsonObject rec : r.store.list("records")) {
			JsonObject u = r.store.byId("users", s(rec, "salerId"));
			String day = s(rec, "dateStr");
			if (u != null && s(u, "deptId").equals(s(r.user, "deptId")) && s(rec, "visitType").equals(visitType)
					&& day.length() >= 10 && Endpoints.between(day.substring(0, 10), from, Store.today())) n++;
		}
		return n;
	}
}
