package stubserver;

import static stubserver.Store.d;
import static stubserver.Store.s;
import static stubserver.StubServer.ok;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Staff work: schedules of any role, the public pool and the home search, intent
 * customers and releases, debts, due products, production and accounts, work counts.
 * Collections: schedules {userId, title, type (text), custId, custName, startTime, endTime
 * ("yyyy-MM-dd HH:mm"; a seed one gives the day there and the times in from/to), content,
 * earlyRemindDesc}; intentCustomers (the LeaderRec fields, state "终结" when closed, custId once
 * made a customer); intentReleaseReasons {key, value}; regions {id, name}; productSteps
 * {productId, title, createTime}. A customer of the public pool has sea "1" and no saler, dept or
 * sub; recommendBy names the manager who recommended it.
 */
final class StaffWorkEndpoints {
	private static final String M = "/mobile/";
	private static final String[] TYPES = { "", "拜访客户", "电联客户", "会议", "活动" };

	static void register(StubServer s) {
		// schedules: the caller's own (every role), a manager's staff (url_look_schedule)
		s.on(M + "schedule.action", r -> schedules(r, u -> s(u, "id").equals(s(r.user, "id"))));
		s.on(M + "look_schedule.action", r -> schedules(r, u -> s(u, "role").equals("0") && s(u, "deptId").equals(s(r.user, "deptId"))));
		s.on(M + "save_schedule.action", r -> {
			JsonObject sc = new JsonObject();
			sc.addProperty("id", "sw" + UUID.randomUUID().toString().substring(0, 8));
			sc.addProperty("userId", s(r.user, "id"));
			r.store.list("schedules");
			r.store.data().getAsJsonArray("schedules").add(sc);
			return saveSchedule(r, sc);
		});
		s.on(M + "edit_schedule.action", r -> saveSchedule(r, own(r)));
		s.on(M + "delete_schedule.action", r -> {
			JsonObject sc = own(r);
			if (sc == null) return ok("code", 500, "msg", "日程不存在");
			r.store.data().getAsJsonArray("schedules").remove(sc);
			return ok("msg", "删除成功");
		});
		s.on(M + "product_schedule.action", r -> { // the production steps of an order (a product's id)
			List<JsonObject> steps = new ArrayList<JsonObject>();
			for (JsonObject st : r.store.list("productSteps")) {
				if (s(st, "productId").equals(r.s("orderInstanceCode"))) steps.add(row("title", s(st, "title"), "createTime", s(st, "createTime")));
			}
			steps.sort(Comparator.comparing(o -> s(o, "createTime")));
			return ok("result", steps);
		});
		// public pool and the home search
		s.on(M + "seapick_search.action", r -> {
			Matcher m = Pattern.compile("custAddressRegion:'([^']*)'").matcher(r.s("searchTagId"));
			String region = m.find() ? m.group(1) : "";
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : r.store.list("customers")) {
				boolean recommended = recommended(r, c);
				if (sea(c) && s(c, "custName").contains(r.s("custName")) && (region.isEmpty() || s(c, "custAddressRegion").equals(region))
						&& (!r.s("recommendFlag").equals("1") || recommended)) {
					rows.add(row("custId", s(c, "id"), "custName", s(c, "custName"), "custAddress", s(c, "custAddress"),
							"recommendFlag", recommended ? "1" : "0"));
				}
			}
			return ok("total", rows.size(), "result", r.page(rows));
		});
		s.on(M + "seapick_staff.action", r -> { // the regions to filter the pool by
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject g : r.store.list("regions")) rows.add(row("optionKey", s(g, "id"), "optionValue", s(g, "name")));
			return ok("areaClass", rows);
		});
		s.on(M + "seapick_action.action", r -> { // custType 1: to the favourites, 2: protect
			JsonObject c = r.store.byId("customers", r.s("custId"));
			if (c == null || !sea(c)) return ok("code", 500, "msg", "该客户已不在公海中");
			int type = r.s("custType").equals("1") ? 1 : 2;
			for (String key : new String[] { "id", "deptId", "subId", "areaId" }) c.addProperty(key.equals("id") ? "salerId" : key, s(r.user, key));
			c.addProperty("sea", "");
			c.addProperty("custType", String.valueOf(type));
			c.addProperty("releaseDate", Store.today().plusDays(type == 1 ? 90 : 30).toString());
			return ok("msg", type == 1 ? "收藏成功" : "保护成功");
		});
		s.on(M + "location.action", StaffWorkEndpoints::locate);
		// intent customers
		s.on(M + "intent_customer.action", r -> intents(r, i -> s(i, "salerId").equals(s(r.user, "id"))));
		s.on(M + "manager/intent_list.action", r -> intents(r, i -> s(i, "deptId").equals(s(r.user, "deptId"))
				&& s(i, "orderId").contains(r.s("orderId"))));
		s.on(M + "intent_release.action", r -> ok("result", r.store.list("intentReleaseReasons")));
		s.on(M + "release_act.action", r -> { // the saler gives it up: back to his manager, unassigned
			JsonObject i = r.store.byId("intentCustomers", r.s("intentCustId"));
			if (i == null || !s(i, "salerId").equals(s(r.user, "id"))) return ok("code", 500, "msg", "不是您的意向客户");
			i.addProperty("salerId", "");
			i.addProperty("releaseReasonId", r.s("releaseReasonId"));
			i.addProperty("releaseReason", r.s("releaseReason"));
			return ok("msg", "放弃成功");
		});
		s.on(M + "manager/release.action", r -> close(r, "deptId"));
		s.on(M + "director/release.action", r -> close(r, "subId"));
		// the staff's customers soon released, and releasing one to the public pool
		s.on(M + "release.action", r -> {
			List<JsonObject> found = mine(r, c -> Endpoints.between(s(c, "releaseDate"), Store.today(), Store.today().plusDays(7)));
			found.sort(Comparator.comparing(c -> s(c, "releaseDate")));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : r.page(found)) {
				JsonObject o = cust(r.store, c);
				o.addProperty("exceedTime", String.valueOf(ChronoUnit.DAYS.between(Store.today(), LocalDate.parse(s(c, "releaseDate")))));
				rows.add(o);
			}
			return ok("total", found.size(), "result", rows);
		});
		s.on(M + "information_release.action", r -> {
			JsonObject c = r.store.byId("customers", r.s("custId"));
			if (c == null || !s(c, "salerId").equals(s(r.user, "id"))) return ok("code", 500, "msg", "不是您的客户");
			for (String key : new String[] { "salerId", "deptId", "subId", "areaId", "custType", "intentType", "releaseDate" }) c.addProperty(key, "");
			c.addProperty("sea", "1");
			c.addProperty("releaseReason", r.s("releaseReason"));
			return ok("msg", "释放成功");
		});
		// money: debts, due products, production, this month's accounts
		s.on(M + "debt.action", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : mine(r, c -> Endpoints.hasProduct(r.store, c, p -> d(p, "debt") > 0))) {
				double debt = 0;
				for (JsonObject p : products(r.store, c)) debt += d(p, "debt");
				JsonObject o = cust(r.store, c);
				o.addProperty("surplusTotalMoneyStr", Endpoints.yuan(debt));
				rows.add(o);
			}
			return ok("total", rows.size(), "result", r.page(rows));
		});
		s.on(M + "due_product.action", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : mine(r, c -> true)) {
				for (JsonObject p : products(r.store, c)) {
					if (!Endpoints.due(p)) continue;
					JsonObject o = cust(r.store, c);
					o.addProperty("productCode", s(p, "id").toUpperCase());
					o.addProperty("productName", s(p, "productName"));
					o.addProperty("productEndTime", s(p, "endDate"));
					rows.add(o);
				}
			}
			rows.sort(Comparator.comparing(o -> s(o, "productEndTime")));
			return ok("result", rows);
		});
		s.on(M + "in_product.action", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : mine(r, c -> Endpoints.hasProduct(r.store, c, Endpoints::inProduction))) rows.add(cust(r.store, c));
			return ok("total", rows.size(), "result", r.page(rows));
		});
		s.on(M + "account_detail.action", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject a : r.store.list("accounts")) {
				JsonObject c = r.store.byId("customers", s(a, "custId"));
				if (!s(a, "salerId").equals(s(r.user, "id")) || c == null
						|| !Endpoints.between(s(a, "date"), Store.today().withDayOfMonth(1), Store.today())) continue;
				List<JsonObject> ps = products(r.store, c);
				JsonObject o = cust(r.store, c);
				o.addProperty("accountDate", s(a, "date"));
				o.addProperty("orderRecordCode", s(a, "id").toUpperCase());
				o.addProperty("account", Endpoints.yuan(d(a, "amount")));
				o.addProperty("productName", ps.isEmpty() ? "" : s(ps.get(0), "productName"));
				rows.add(o);
			}
			rows.sort(Comparator.comparing((JsonObject o) -> s(o, "accountDate")).reversed());
			return ok("result", rows);
		});
		// work counts: customers followed closely or with a quotation, visits (拜访) and calls (打电话)
		s.on(M + "job_account.action", r -> {
			JsonObject o = row("followSelectively", mine(r, c -> follow(r.store, c)).size(),
					"programQuotation", mine(r, c -> quote(r.store, c)).size());
			LocalDate today = Store.today();
			LocalDate[] from = { today, today.minusDays(today.getDayOfWeek().getValue() - 1), today.withDayOfMonth(1) };
			String[] span = { "day", "week", "month" };
			for (int i = 0; i < 3; i++) {
				o.addProperty(span[i] + "VisitTimes", String.valueOf(records(r, "拜访", from[i])));
				o.addProperty(span[i] + "TelTimes", String.valueOf(records(r, "打电话", from[i])));
			}
			return ok("result", o);
		});
		s.on(M + "job_account_datial.action", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : mine(r, c -> r.s("flag").equals("1") ? follow(r.store, c) : quote(r.store, c))) {
				JsonObject o = cust(r.store, c);
				o.addProperty("planMoney", s(c, "planMoney"));
				o.addProperty("mobileTag", s(c, "mobileTag"));
				rows.add(o);
			}
			return ok("result", rows);
		});
	}

	/**
	 * The schedules of the users passing the test that run over the asked date, with their time of
	 * day (showTime), flag "0" while not over, "1" after, and the user's name; plus every day that
	 * has one of their schedules (scheduleDate).
	 */
	static Object schedules(StubServer.Req r, Predicate<JsonObject> user) {
		TreeSet<String> days = new TreeSet<String>();
		List<JsonObject> rows = scheduleRows(r, user, days);
		return ok("total", rows.size(), "scheduleDate", new ArrayList<String>(days), "result", r.page(rows));
	}

	/** The rows of {@link #schedules}; the days that have one of the users' schedules go to days. */
	static List<JsonObject> scheduleRows(StubServer.Req r, Predicate<JsonObject> user, Set<String> days) {
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject sc : r.store.list("schedules")) {
			JsonObject u = r.store.byId("users", s(sc, "userId"));
			if (u == null || !user.test(u)) continue;
			String start = time(sc, "startTime", "from"), end = time(sc, "endTime", "to");
			days.add(start.substring(0, 10));
			if (r.s("date").compareTo(start.substring(0, 10)) < 0 || r.s("date").compareTo(end.substring(0, 10)) > 0) continue;
			JsonObject o = sc.deepCopy();
			o.remove("from");
			o.remove("to");
			o.addProperty("startTime", start);
			o.addProperty("endTime", end);
			o.addProperty("showTime", start.substring(0, 10).equals(end.substring(0, 10)) ? start.substring(11) + "-" + end.substring(11)
					: start.substring(5) + "至" + end.substring(5));
			o.addProperty("flag", end.compareTo(now) >= 0 ? "0" : "1");
			o.addProperty("salerName", s(u, "name"));
			rows.add(o);
		}
		rows.sort(Comparator.comparing(o -> s(o, "startTime")));
		return rows;
	}

	private static String time(JsonObject sc, String key, String clock) {
		return s(sc, clock).isEmpty() ? s(sc, key) : s(sc, key) + " " + s(sc, clock);
	}

	/** The caller's schedule named by id, null if there is none. */
	private static JsonObject own(StubServer.Req r) {
		JsonObject sc = r.store.byId("schedules", r.s("id"));
		return sc != null && s(sc, "userId").equals(s(r.user, "id")) ? sc : null;
	}

	private static Object saveSchedule(StubServer.Req r, JsonObject sc) {
		if (sc == null) return ok("code", 500, "msg", "日程不存在");
		int type = r.p.has("type") ? r.p.get("type").getAsInt() : 0;
		if (type > 0 && type < TYPES.length) sc.addProperty("type", TYPES[type]);
		for (String key : new String[] { "title", "custId", "custName", "startTime", "endTime", "content", "earlyRemindDesc" }) {
			sc.addProperty(key, r.s(key));
		}
		sc.remove("from");
		sc.remove("to");
		return ok("msg", "保存成功");
	}

	private static boolean sea(JsonObject c) {
		return s(c, "sea").equals("1") && s(c, "salerId").isEmpty();
	}

	/** Recommended by a manager of the caller's dept. */
	private static boolean recommended(StubServer.Req r, JsonObject c) {
		JsonObject by = r.store.byId("users", s(c, "recommendBy"));
		return by != null && s(by, "deptId").equals(s(r.user, "deptId"));
	}

	/**
	 * Locates a customer by name (the exact one first, else the first holding the text): where it
	 * is and what the staff may do (operate): 2,3 collect or protect one of the pool, 1,3 protect or
	 * view his own in the favourites, 1 view his own, 0 nothing.
	 */
	private static Object locate(StubServer.Req r) {
		JsonObject found = null;
		for (JsonObject c : r.store.list("customers")) {
			if (s(c, "custName").equals(r.s("custName")) || found == null && s(c, "custName").contains(r.s("custName"))) found = c;
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (found == null) return ok("msg", "未找到该客户", "result", rows);
		JsonObject c = found;
		boolean mine = s(c, "salerId").equals(s(r.user, "id"));
		JsonObject area = r.store.byId("areas", s(c, "areaId")), sub = r.store.byId("subs", s(c, "subId"));
		JsonObject dept = r.store.byId("depts", s(c, "deptId")), saler = r.store.byId("users", s(c, "salerId"));
		rows.add(row("custId", s(c, "id"), "custName", s(c, "custName"), "marketName", sea(c) ? "公海" : area == null ? "" : s(area, "name"),
				"subOrgName", sub == null ? "" : s(sub, "name"), "deptName", dept == null ? "" : s(dept, "name"),
				"salerName", saler == null ? "" : s(saler, "name"), "custType", kind(r.store, c),
				"assignState", sea(c) ? "" : saler == null ? "未分配" : "已分配",
				"operate", sea(c) ? "2,3" : !mine ? "0" : StaffCustomerEndpoints.type(r.store, c) == 1 ? "1,3" : "1"));
		return ok("result", rows);
	}

	private static Object intents(StubServer.Req r, Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject i : r.store.list("intentCustomers")) {
			if (!test.test(i) || s(i, "state").equals("终结") || !s(i, "custId").isEmpty()) continue;
			JsonObject o = i.deepCopy();
			JsonObject saler = r.store.byId("users", s(i, "salerId"));
			o.addProperty("intentCustId", s(i, "id"));
			o.addProperty("assignFlag", saler == null ? "未分配" : "已分配");
			o.addProperty("salerName", saler == null ? "" : s(saler, "name"));
			rows.add(o);
		}
		return ok("total", rows.size(), "result", r.page(rows));
	}

	/** A manager (deptId) or director (subId) closes an intent customer of his unit. */
	private static Object close(StubServer.Req r, String key) {
		JsonObject i = r.store.byId("intentCustomers", r.s("intentCustId"));
		JsonObject dept = i == null ? null : r.store.byId("depts", s(i, "deptId"));
		String unit = i == null ? "" : !s(i, key).isEmpty() ? s(i, key) : dept == null ? "" : s(dept, key);
		if (!unit.equals(s(r.user, key))) return ok("code", 500, "msg", "不是本部门的意向客户");
		i.addProperty("state", "终结");
		i.addProperty("releaseReasonId", r.s("releaseReasonId"));
		i.addProperty("releaseReason", r.s("releaseReason"));
		return ok("msg", "终结成功");
	}

	/** The caller's customers that pass the test, lost ones aside. */
	private static List<JsonObject> mine(StubServer.Req r, Predicate<JsonObject> test) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : r.store.list("customers")) {
			if (s(c, "salerId").equals(s(r.user, "id")) && !s(c, "lost").equals("1") && test.test(c)) l.add(c);
		}
		return l;
	}

	private static List<JsonObject> products(Store st, JsonObject c) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : st.list("products")) {
			if (s(p, "custId").equals(s(c, "id"))) l.add(p);
		}
		return l;
	}

	/** A customer row: its id, name, stage and saler. */
	private static JsonObject cust(Store st, JsonObject c) {
		JsonObject saler = st.byId("users", s(c, "salerId"));
		return row("custId", s(c, "id"), "custName", s(c, "custName"), "custVirtualType", kind(st, c),
				"salerName", saler == null ? "" : s(saler, "name"));
	}

	private static String kind(Store st, JsonObject c) {
		return sea(c) ? "公海客户" : ManagerEndpoints.TYPES[StaffCustomerEndpoints.type(st, c)];
	}

	private static boolean follow(Store st, JsonObject c) {
		String state = StaffCustomerEndpoints.state(st, c);
		return state.equals("确定意向") || state.equals("近期跟进");
	}

	private static boolean quote(Store st, JsonObject c) {
		return StaffCustomerEndpoints.state(st, c).equals("方案报价");
	}

	private static int records(StubServer.Req r, String visitType, LocalDate from) {
		int n = 0;
		for (JsonObject rec : r.store.list("records")) {
			if (s(rec, "salerId").equals(s(r.user, "id")) && s(rec, "visitType").equals(visitType)
					&& s(rec, "dateStr").compareTo(from.toString()) >= 0) n++;
		}
		return n;
	}

	private static JsonObject row(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
		return o;
	}
}
