package stubserver;

import static stubserver.Endpoints.yuan;
import static stubserver.Store.d;
import static stubserver.Store.s;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.Function;

/**
 * Account (password, phone binding), rankings and the area director's screens. Ranking periods
 * (dataFilter): 1 today, 2 yesterday, 3 this month, 4 last month; the screens with two choices
 * send 1 this month, 2 last month. Ranks follow the accounts' amounts in the period.
 */
final class AccountEndpoints {
	private static final Random RANDOM = new Random();
	private static final String RANK = "/mobile/mobileRankAction/";
	private static final String AREA = "/areaMajordomo/mobile/action/mobileAreaResourceAction/";

	static void register(StubServer s) {
		s.on("/mobile/change_password.action", r -> { // url_change_password
			if (!s(r.user, "password").equals(r.s("password"))) return ok("code", 300, "msg", "当前密码错误");
			r.user.addProperty("password", r.s("newPassword"));
			return ok("msg", "密码修改成功");
		});
		// url_yanzhengma: the stand-in "sends" the SMS code by keeping it in the store (smsCodes, by user id)
		s.on("/mobile/yanzhengma.action", r -> {
			if (!r.s("phone").matches("1[0-9]{10}")) return ok("code", 300, "msg", "手机号码格式不正确");
			JsonObject sms = new JsonObject();
			sms.addProperty("id", s(r.user, "id"));
			sms.addProperty("phone", r.s("phone"));
			sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			JsonObject old = r.store.byId("smsCodes", s(r.user, "id"));
			r.store.data().getAsJsonArray("smsCodes").remove(old);
			r.store.data().getAsJsonArray("smsCodes").add(sms);
			return ok("msg", "验证码已发送");
		});
		s.on("/mobile/bound_phone.action", r -> { // url_bound_phone
			JsonObject sms = r.store.byId("smsCodes", s(r.user, "id"));
			if (sms == null || !s(sms, "phone").equals(r.s("phone")) || !s(sms, "code").equals(r.s("code"))) {
				return ok("code", 300, "msg", "验证码错误");
			}
			r.store.data().getAsJsonArray("smsCodes").remove(sms);
			r.user.addProperty("phone", r.s("phone"));
			r.user.addProperty("binding", "1");
			return ok("msg", "绑定成功");
		});

		// the rankings screen: type 1 all, 2 the caller's area, 3 the caller's sub
		s.on("/mobile/rankings_personal.action", r -> ok("result", staffRows(r, scope(r), period(r.s("dataFilter")))));
		s.on("/mobile/rankings_area.action", r -> ok("result", rows(r.store, r.store.list("areas"), "areaId",
				period(month(r.s("dataFilter"))), (a, v) -> row("areaName", s(a, "name")))));
		s.on("/mobile/rank_company.action", r -> ok("result", byArea(r, "subs", "subId", (u, v) ->
				row("subName", s(u, "name"), "content", name(r.store, "areas", s(u, "areaId")), "salesAchivement", yuan(v)))));
		s.on("/mobile/rank_dept.action", r -> ok("result", byArea(r, "depts", "deptId", (u, v) ->
				row("deptName", s(u, "name"), "content", name(r.store, "subs", s(u, "subId")), "salesAchivement", yuan(v)))));
		s.on("/mobile/rank_area.action", r -> ok("result", rows(r.store, within(r.store, "subs", "areaId", s(r.user, "areaId")),
				"subId", period(r.s("dataFilter")), (u, v) -> row("subName", s(u, "name"), "finish", yuan(v)))));
		s.on("/mobile/rank_areadept.action", r -> ok("result", rows(r.store, within(r.store, "depts", "areaId", s(r.user, "areaId")),
				"deptId", period(r.s("dataFilter")), (u, v) -> row("deptName", s(u, "name"),
						"content", name(r.store, "subs", s(u, "subId")), "salesAchivement", yuan(v)))));
		s.on("/mobile/rank_companydept.action", r -> ok("result", rows(r.store, within(r.store, "depts", "subId", s(r.user, "subId")),
				"deptId", period(r.s("dataFilter")), (u, v) -> row("deptName", s(u, "name"), "finish", yuan(v)))));
		// goal completion of the subs of the caller's area: finish is amount / goal
		s.on("/mobile/rankings_mission.action", r -> {
			LocalDate[] p = period(month(r.s("dataFilter")));
			List<JsonObject> subs = within(r.store, "subs", "areaId", s(r.user, "areaId"));
			Function<JsonObject, Double> done = u -> d(u, "goal") == 0 ? 0 : sum(r.store, "subId", s(u, "id"), p) / (d(u, "goal") * 10000);
			return ok("result", ranked(subs, done, (u, v) -> row("subName", s(u, "name"), "finish", String.format(Locale.ROOT, "%.4f", v))));
		});

		// ranking inside a department (Constants.*BUMENNEIRanking): deptId, empty for the caller's own
		s.on(RANK + "getDeptData.action", r -> deptData(r, r.s("deptId").isEmpty() ? s(r.user, "deptId") : r.s("deptId")));
		s.on(AREA + "getDeptData.action", r -> {
			String dept = r.s("deptId");
			if (dept.isEmpty()) { // the first dept of the first sub of the area
				for (JsonObject sub : within(r.store, "subs", "areaId", s(r.user, "areaId"))) {
					List<JsonObject> depts = within(r.store, "depts", "subId", s(sub, "id"));
					if (!depts.isEmpty()) {
						dept = s(depts.get(0), "id");
						break;
					}
				}
			}
			return deptData(r, dept);
		});
		s.on("/majordomo/mobile/action/MobileMajordomoIndexAction/deptInit.action", r -> ok("result",
				deptList(r.store, s(r.user, "subId"))));
		s.on(AREA + "getSubByAreaId.action", r -> ok("result", subList(r.store, s(r.user, "areaId"), false, false)));
		s.on(AREA + "getSubAndDeptByAreaId.action", r -> ok("result", subList(r.store, s(r.user, "areaId"), true, false)));

		// the area director's company rankings: type is the subId (empty: the area's first sub)
		s.on("/mobile/director_rankings_choose.action", r -> ok("result", subList(r.store, s(r.user, "areaId"), false, false)));
		s.on("/mobile/director_rankings_personal.action", r -> {
			JsonObject sub = chosenSub(r);
			List<JsonObject> staff = new ArrayList<JsonObject>();
			for (JsonObject u : within(r.store, "users", "subId", s(sub, "id"))) {
				if (s(u, "role").equals("0")) staff.add(u);
			}
			LocalDate[] p = period(r.s("dataFilter"));
			return ok("subName", s(sub, "name"), "result", ranked(staff, u -> sum(r.store, "id", s(u, "id"), p), (u, v) -> row(
					"salerName", s(u, "name"), "content", name(r.store, "depts", s(u, "deptId")), "salesAchivement", yuan(v))));
		});
		s.on("/mobile/director_rankings_department.action", r -> {
			JsonObject sub = chosenSub(r);
			return ok("subName", s(sub, "name"), "result", rows(r.store, within(r.store, "depts", "subId", s(sub, "id")), "deptId",
					period(r.s("dataFilter")), (u, v) -> row("deptName", s(u, "name"), "finish", yuan(v))));
		});

		// the area director's accounts: per sub with its depts, and the records (filtered by subId, deptId)
		s.on("/mobile/director_account.action", r -> {
			LocalDate[] p = period(r.s("dataFilter"));
			List<JsonObject> recs = records(r, p, "", "");
			List<JsonObject> result = new ArrayList<JsonObject>();
			for (JsonObject sub : within(r.store, "subs", "areaId", s(r.user, "areaId"))) {
				JsonArray depts = new JsonArray();
				for (JsonObject dept : within(r.store, "depts", "subId", s(sub, "id"))) {
					depts.add(row("deptId", s(dept, "id"), "deptName", s(dept, "name"), "finish", yuan(sum(r.store, "deptId", s(dept, "id"), p))));
				}
				JsonObject o = row("orgName", s(sub, "name"), "finish", yuan(sum(r.store, "subId", s(sub, "id"), p)));
				o.add("deptList", depts);
				result.add(o);
			}
			return ok("totalAccount", yuan(total(recs)), "total", recs.size(), "result", result);
		});
		s.on("/mobile/director_details.action", r -> {
			List<JsonObject> recs = records(r, period(r.s("dataFilter")), r.s("subId"), r.s("deptId"));
			List<JsonObject> result = new ArrayList<JsonObject>();
			for (JsonObject a : r.page(recs)) {
				JsonObject saler = r.store.byId("users", s(a, "salerId"));
				JsonObject cust = r.store.byId("customers", s(a, "custId"));
				String product = "";
				for (JsonObject pr : r.store.list("products")) {
					if (s(pr, "custId").equals(s(a, "custId"))) product = s(pr, "productName");
				}
				result.add(row("orderRecordCode", s(a, "id"), "accountDate", s(a, "date"), "accountDetail", yuan(d(a, "amount")),
						"custName", cust == null ? "" : s(cust, "custName"), "productName", product, "salerName", s(saler, "name"),
						"custVirtualType", cust == null ? "" : ManagerEndpoints.TYPES[StaffCustomerEndpoints.type(r.store, cust)],
						"deptName", name(r.store, "depts", s(saler, "deptId")), "subName", name(r.store, "subs", s(saler, "subId"))));
			}
			return ok("totalAccount", yuan(total(recs)), "total", recs.size(), "result", result);
		});
		s.on("/mobile/director_details_choose.action", r -> { // the subs with their depts, each list led by "不限"
			List<JsonObject> result = subList(r.store, s(r.user, "areaId"), true, true);
			result.add(0, row("subId", "", "subName", "不限"));
			return ok("result", result);
		});

		// locate a customer by name; the area director may adjust the market of his area's ones
		s.on("/mobile/director_customer_search.action", r -> {
			List<JsonObject> result = new ArrayList<JsonObject>();
			for (JsonObject c : r.store.list("customers")) {
				if (!s(c, "custName").contains(r.s("custName"))) continue;
				JsonObject market = r.store.byId("markets", s(c, "marketId"));
				JsonObject saler = r.store.byId("users", s(c, "salerId"));
				result.add(row("custId", s(c, "id"), "custName", s(c, "custName"), "marketName", market == null ? "" : s(market, "name"),
						"subOrgName", name(r.store, "subs", s(c, "subId")), "deptName", name(r.store, "depts", s(c, "deptId")),
						"salerName", saler == null ? "" : s(saler, "name"),
						"custType", ManagerEndpoints.TYPES[StaffCustomerEndpoints.type(r.store, c)],
						"assignState", s(c, "salerId").isEmpty() ? "未分配" : "已分配",
						"operate", s(c, "areaId").equals(s(r.user, "areaId")) ? "1" : "0"));
			}
			return ok("msg", result.isEmpty() ? "没有找到该客户" : "成功", "result", result);
		});
		s.on(AREA + "getMarkets.action", r -> { // Constants.DirectArea_QueryMarket_import
			List<JsonObject> result = new ArrayList<JsonObject>();
			for (JsonObject m : within(r.store, "markets", "areaId", s(r.user, "areaId"))) {
				result.add(row("marketId", s(m, "id"), "marketName", s(m, "name")));
			}
			return ok("result", result);
		});
		s.on("/operate/areaMajordomo/adjustCustMarket.action", r -> { // Constants.DirectArea_ChangeMarket_import
			JsonObject c = r.store.byId("customers", r.s("custId"));
			JsonObject m = r.store.byId("markets", r.s("adjustToMarketId"));
			if (c == null || m == null || !s(c, "areaId").equals(s(r.user, "areaId"))) return ok("code", 300, "msg", "调整失败");
			c.addProperty("marketId", s(m, "id"));
			return ok("msg", "调整成功");
		});
	}

	/** The first and last day that a dataFilter names (1 today, 2 yesterday, 3 this month, 4 last month). */
	static LocalDate[] period(String filter) {
		LocalDate t = Store.today();
		switch (filter) {
		case "2":
			return new LocalDate[] { t.minusDays(1), t.minusDays(1) };
		case "3":
			return new LocalDate[] { t.withDayOfMonth(1), t };
		case "4":
			return new LocalDate[] { t.minusMonths(1).withDayOfMonth(1), t.withDayOfMonth(1).minusDays(1) };
		default:
			return new LocalDate[] { t, t };
		}
	}

	/** The two-choice filter (1 this month, 2 last month) as a dataFilter. */
	private static String month(String filter) {
		return filter.equals("2") ? "4" : "3";
	}

	/** Accounts in the period of salers whose key field (id, deptId, subId, areaId) is id. */
	static double sum(Store st, String key, String id, LocalDate[] p) {
		double sum = 0;
		for (JsonObject a : st.list("accounts")) {
			JsonObject saler = st.byId("users", s(a, "salerId"));
			if (saler != null && s(saler, key).equals(id) && Endpoints.between(s(a, "date"), p[0], p[1])) sum += d(a, "amount");
		}
		return sum;
	}

	interface Row {
		JsonObject make(JsonObject unit, double value);
	}

	/** The units ranked by value (highest first, ties share a rank), each row with its rank. */
	private static List<JsonObject> ranked(List<JsonObject> units, Function<JsonObject, Double> value, Row row) {
		List<double[]> vals = new ArrayList<double[]>();
		for (int i = 0; i < units.size(); i++) vals.add(new double[] { value.apply(units.get(i)), i });
		vals.sort((a, b) -> Double.compare(b[0], a[0]));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (int i = 0; i < vals.size(); i++) {
			JsonObject o = row.make(units.get((int) vals.get(i)[1]), vals.get(i)[0]);
			int rank = 1;
			while (rank <= i && vals.get(rank - 1)[0] > vals.get(i)[0]) rank++;
			o.addProperty("rank", String.valueOf(rank));
			out.add(o);
		}
		return out;
	}

	/** Units ranked by the accounts of their salers (key: the salers' field naming the unit). */
	private static List<JsonObject> rows(Store st, List<JsonObject> units, String key, LocalDate[] p, Row row) {
		return ranked(units, u -> sum(st, key, s(u, "id"), p), row);
	}

	/** The national ranking of subs or depts, one group per area: areaName and its areaList. */
	private static List<JsonObject> byArea(StubServer.Req r, String coll, String key, Row row) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject area : r.store.list("areas")) {
			JsonObject o = row("areaName", s(area, "name"));
			JsonArray list = new JsonArray();
			for (JsonObject x : rows(r.store, within(r.store, coll, "areaId", s(area, "id")), key, period(r.s("dataFilter")), row)) list.add(x);
			o.add("areaList", list);
			out.add(o);
		}
		return out;
	}

	/** The staff in the caller's scope (type 1 all, 2 area, 3 sub), ranked. */
	private static List<JsonObject> scope(StubServer.Req r) {
		String key = r.s("type").equals("2") ? "areaId" : r.s("type").equals("3") ? "subId" : null;
		List<JsonObject> staff = new ArrayList<JsonObject>();
		for (JsonObject u : r.store.list("users")) {
			if (s(u, "role").equals("0") && (key == null || s(u, key).equals(s(r.user, key)))) staff.add(u);
		}
		return staff;
	}

	private static List<JsonObject> staffRows(StubServer.Req r, List<JsonObject> staff, LocalDate[] p) {
		return ranked(staff, u -> sum(r.store, "id", s(u, "id"), p), (u, v) -> row("salerName", s(u, "name"),
				"content", name(r.store, "subs", s(u, "subId")) + " " + name(r.store, "depts", s(u, "deptId")), "salesAchivement", yuan(v)));
	}

	private static Object deptData(StubServer.Req r, String deptId) {
		JsonObject dept = r.store.byId("depts", deptId);
		List<JsonObject> staff = new ArrayList<JsonObject>();
		for (JsonObject u : within(r.store, "users", "deptId", deptId)) {
			if (s(u, "role").equals("0")) staff.add(u);
		}
		LocalDate[] p = period(r.s("dataFilter"));
		List<JsonObject> result = ranked(staff, u -> sum(r.store, "id", s(u, "id"), p), (u, v) -> row("salerId", s(u, "id"),
				"salerName", s(u, "name"), "jobGrade", s(u, "jobGrade"), "salesAchivement", yuan(v), "finish", yuan(v)));
		for (JsonObject o : result) o.addProperty("rank", Integer.parseInt(s(o, "rank"))); // an int in this bean
		return ok("subName", dept == null ? "" : name(r.store, "subs", s(dept, "subId")), "deptName", dept == null ? "" : s(dept, "name"),
				"result", result);
	}

	private static JsonObject chosenSub(StubServer.Req r) {
		JsonObject sub = r.store.byId("subs", r.s("type"));
		if (sub == null || !s(sub, "areaId").equals(s(r.user, "areaId"))) {
			List<JsonObject> subs = within(r.store, "subs", "areaId", s(r.user, "areaId"));
			sub = subs.isEmpty() ? new JsonObject() : subs.get(0);
		}
		return sub;
	}

	/** The accounts in the period of the caller's area, narrowed to a sub and a dept when given. */
	private static List<JsonObject> records(StubServer.Req r, LocalDate[] p, String subId, String deptId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : r.store.list("accounts")) {
			JsonObject saler = r.store.byId("users", s(a, "salerId"));
			if (saler != null && s(saler, "areaId").equals(s(r.user, "areaId")) && Endpoints.between(s(a, "date"), p[0], p[1])
					&& (subId.isEmpty() || s(saler, "subId").equals(subId)) && (deptId.isEmpty() || s(saler, "deptId").equals(deptId))) {
				out.add(a);
			}
		}
		out.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
		return out;
	}

	private static double total(List<JsonObject> recs) {
		double t = 0;
		for (JsonObject a : recs) t += d(a, "amount");
		return t;
	}

	private static List<JsonObject> subList(Store st, String areaId, boolean withDepts, boolean any) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject sub : within(st, "subs", "areaId", areaId)) {
			JsonObject o = row("subId", s(sub, "id"), "subName", s(sub, "name"));
			if (withDepts) {
				JsonArray depts = new JsonArray();
				if (any) depts.add(row("deptId", "", "deptName", "不限"));
				for (JsonObject d : deptList(st, s(sub, "id"))) depts.add(d);
				o.add("deptList", depts);
			}
			out.add(o);
		}
		return out;
	}

	private static List<JsonObject> deptList(Store st, String subId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject d : within(st, "depts", "subId", subId)) out.add(row("deptId", s(d, "id"), "deptName", s(d, "name")));
		return out;
	}

	private static List<JsonObject> within(Store st, String coll, String key, String id) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : st.list(coll)) {
			if (s(o, key).equals(id)) out.add(o);
		}
		return out;
	}

	private static String name(Store st, String coll, String id) {
		JsonObject o = st.byId(coll, id);
		return o == null ? "" : s(o, "name");
	}

	private static JsonObject row(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}
}
