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
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Staff customers: my customers by stage, lost customers, search, protect, change of
 * state, the customer detail and its tabs, adding a customer with its checks and pickers.
 * A customer's custType is its stage (STAGES: 1 收藏夹, 2 保护跟进, 3 意向保护, 4-7 signed) and
 * intentType its state as text; one without them counts as signed when it has products, else as
 * 保护跟进. lost "1" marks a lost customer.
 */
final class StaffCustomerEndpoints {
	private static final String M = "/mobile/";
	private static final String[] STAGES = { "", "收藏夹", "保护跟进", "意向保护", "自签网站", "分配网站", "自签非网站", "分配非网站" };
	/** intenttypes codes of the my-customers filter: the index in this list */
	private static final List<String> STATES = Arrays.asList("未联系", "占线", "未找到决策人", "意向不明确", "稍后联系", "有意向",
			"初步沟通", "确定意向", "方案报价", "签单成交", "近期无计划", "近期跟进", "方案报价", "二次成交");

	static void register(StubServer s) {
		s.on(M + "my_customer.action", r -> list(r, c -> !lost(c) && ints(r, "custTypes").contains(type(r.store, c))));
		s.on(M + "my_customer_lost.action", r -> list(r, StaffCustomerEndpoints::lost));
		s.on(M + "my_customer_search.action", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : mine(r)) {
				if (s(c, "custName").contains(r.s("custName"))) rows.add(row(r.store, c, "intenttype"));
			}
			return ok("total", rows.size(), "result", r.page(rows));
		});
		s.on(M + "protect.action", StaffCustomerEndpoints::protect);
		s.on(M + "change_state.action", r -> {
			JsonObject c = r.store.byId("customers", r.s("custId"));
			if (c == null || !s(c, "salerId").equals(s(r.user, "id"))) return ok("code", 500, "msg", "不是您的客户");
			c.addProperty("intentType", r.s("intentType"));
			for (String key : new String[] { "planMoney", "mobileTag", "productTag" }) {
				if (r.p.has(key)) c.add(key, r.p.get(key));
			}
			return ok("msg", "状态修改成功");
		});
		// operate: for staff the stage's actions (0 收藏夹, 1 protected, 2 signed); for a manager (director)
		// 1 one of his dept (sub) handed to a saler (dept), 2 one not yet handed, 0 any other
		s.on(M + "detail_display.action", r -> {
			JsonObject c = r.store.byId("customers", r.s("custId"));
			int type = type(r.store, c);
			String role = s(r.user, "role"), unit = role.equals("1") ? "deptId" : "subId", below = role.equals("1") ? "salerId" : "deptId";
			String operate = role.equals("0") ? (type == 1 ? "0" : type <= 3 ? "1" : "2")
					: role.equals("3") || !s(c, unit).equals(s(r.user, unit)) ? "0" : s(c, below).isEmpty() ? "2" : "1";
			LocalDate release = s(c, "releaseDate").isEmpty() ? null : LocalDate.parse(s(c, "releaseDate"));
			return ok("intentType", state(r.store, c), "operate", operate, "flag", type >= 4 ? 1 : 0,
					"tip", release == null ? "" : "距释放还有" + ChronoUnit.DAYS.between(Store.today(), release) + "天");
		});
		s.on(M + "product_list.action", r -> { // productFlag 0 all, 1 网益通 (websites), 2 the others
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject p : r.store.list("products")) {
				boolean web = s(p, "productName").contains("网站");
				if (s(p, "custId").equals(r.s("custId")) && (r.s("productFlag").equals("0") || web == r.s("productFlag").equals("1"))) {
					rows.add(obj("productName", s(p, "productName"), "productCode", s(p, "id").toUpperCase(), "productEndTime", s(p, "endDate")));
				}
			}
			return ok("total", rows.size(), "result", rows);
		});
		s.on(M + "detail_contracts.action", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject k : r.store.list("contracts")) {
				if (!s(k, "custId").equals(r.s("custId"))) continue;
				JsonObject row = k.deepCopy();
				JsonObject saler = r.store.byId("users", s(k, "salerId"));
				row.addProperty("salerName", saler == null ? "" : s(saler, "name"));
				rows.add(row);
			}
			return ok("total", rows.size(), "result", r.page(rows));
		});
		s.on(M + "contacts_list.action", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject k : r.store.list("contacts")) {
				if (s(k, "custId").equals(r.s("custId"))) rows.add(k);
			}
			return ok("total", rows.size(), "result", rows);
		});
		s.on(M + "customer_detail.action", r -> {
			JsonObject c = r.store.byId("customers", r.s("custId"));
			Map<String, Object> out = ok();
			for (String key : new String[] { "custName", "fax", "email", "address", "industryclassBig", "url", "custNature", "balanceMoney", "transferMoney" }) {
				out.put(key, s(c, key));
			}
			List<String> names = new ArrayList<String>();
			for (JsonObject k : r.store.list("contacts")) {
				if (s(k, "custId").equals(s(c, "id"))) names.add(s(k, "linkManName"));
			}
			out.put("contacts", String.join("、", names));
			return out;
		});
		// a company name passes (forward 2) when no customer's name is like it, else the similar ones are shown (forward 1)
		s.on(M + "company_check.action", r -> ok("forward", similar(r.store, r.s("custName")).isEmpty() ? "2" : "1"));
		// the card scan's check: one of the caller's customers by that name (isOwn 1 and its custId), another's like it (isOwn 0), or none (forward 2)
		s.on(M + "company_check1.action", r -> {
			for (JsonObject c : mine(r)) {
				if (s(c, "custName").equals(r.s("custName"))) return ok("forward", "1", "isOwn", "1", "custId", s(c, "id"));
			}
			return ok("forward", similar(r.store, r.s("custName")).isEmpty() ? "2" : "1", "isOwn", "0");
		});
		s.on(M + "personal_check.action", r -> ok("forward", sameCard(r.store, r.s("certificateNo")).isEmpty() ? "2" : "1"));
		s.on(M + "similar_company.action", r -> ok("result", similarRows(r, similar(r.store, r.s("custName")))));
		s.on(M + "similar_personal.action", r -> ok("result", similarRows(r, sameCard(r.store, r.s("certificateNo")))));
		// a new customer, or (with IntentCustId) one made from an intent customer, which is protected as an intent (3)
		s.on(M + "add_contact.action", r -> add(r, !r.s("IntentCustId").isEmpty() ? 3 : r.s("custType").equals("0") ? 1 : 2));
		s.on(M + "add_intent.action", r -> add(r, 3));
		// flag 0 industries, 1 positions: records of key (sent back as industryclassBig) and value
		s.on(M + "industry.action", r -> ok("result", r.store.list(r.s("flag").equals("1") ? "positions" : "industries")));
	}

	/** The user's customers that pass the test and the intenttypes filter (-1: any), ordered by release date. */
	private static Object list(StubServer.Req r, Predicate<JsonObject> test) {
		List<Integer> states = ints(r, "intenttypes");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : mine(r)) {
			if (test.test(c) && (states.contains(-1) || states.contains(code(r.store, c)))) found.add(c);
		}
		found.sort(Comparator.comparing(c -> s(c, "releaseDate").isEmpty() ? "9" : s(c, "releaseDate")));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : r.page(found)) rows.add(row(r.store, c, "intentType"));
		return ok("total", found.size(), "result", rows);
	}

	private static List<JsonObject> mine(StubServer.Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : r.store.list("customers")) {
			if (s(c, "salerId").equals(s(r.user, "id"))) l.add(c);
		}
		return l;
	}

	/** A customer row of the lists; the state goes under stateKey (the search list reads intenttype). */
	private static JsonObject row(Store st, JsonObject c, String stateKey) {
		String release = s(c, "releaseDate");
		return obj("custId", s(c, "id"), "custName", s(c, "custName"), "custType", String.valueOf(type(st, c)),
				"custVirtualType", STAGES[type(st, c)], stateKey, state(st, c), "linkManName", s(c, "linkManName"),
				"contact", s(c, "contact"),
				"exceedTime", release.isEmpty() ? "" : String.valueOf(ChronoUnit.DAYS.between(Store.today(), LocalDate.parse(release))));
	}

	static int type(Store st, JsonObject c) {
		if (!s(c, "custType").isEmpty()) return (int) d(c, "custType");
		return Endpoints.hasProduct(st, c, p -> true) ? 4 : 2;
	}

	static String state(Store st, JsonObject c) {
		int type = type(st, c);
		return !s(c, "intentType").isEmpty() ? s(c, "intentType") : type == 1 ? "未联系" : type <= 3 ? "初步沟通" : "近期跟进";
	}

	/** The filter code of the state; 方案报价 is 8 before signing and 12 after. */
	private static int code(Store st, JsonObject c) {
		String state = state(st, c);
		return type(st, c) >= 4 && state.equals("方案报价") ? 12 : STATES.indexOf(state);
	}

	private static boolean lost(JsonObject c) {
		return s(c, "lost").equals("1");
	}

	/** A list of numbers; the app's JSONObject sends a list as its text, "[2, 3]". */
	private static List<Integer> ints(StubServer.Req r, String key) {
		List<Integer> l = new ArrayList<Integer>();
		JsonElement list = !r.p.has(key) ? new JsonArray() : r.p.get(key).isJsonArray() ? r.p.get(key) : JsonParser.parseString(r.s(key));
		for (JsonElement e : list.getAsJsonArray()) l.add(e.getAsInt());
		return l;
	}

	/**
	 * Protects a customer: one of the user's in 收藏夹, or one of the public pool (sea "1", no
	 * saler), which becomes his; protection runs 30 days.
	 */
	private static Object protect(StubServer.Req r) {
		JsonObject c = r.store.byId("customers", r.s("custId"));
		if (c == null) return ok("code", 500, "msg", "客户不存在");
		boolean mine = s(c, "salerId").equals(s(r.user, "id"));
		if (!mine && !pool(c)) return ok("code", 500, "msg", "无权保护该客户");
		if (mine && type(r.store, c) != 1) return ok("code", 500, "msg", "该客户已在保护中");
		for (String key : new String[] { "id", "deptId", "subId", "areaId" }) c.addProperty(key.equals("id") ? "salerId" : key, s(r.user, key));
		c.addProperty("sea", "");
		c.addProperty("custType", "2");
		c.addProperty("intentType", "初步沟通");
		c.addProperty("releaseDate", Store.today().plusDays(30).toString());
		return ok("msg", "保护成功");
	}

	private static boolean pool(JsonObject c) {
		return s(c, "sea").equals("1") && s(c, "salerId").isEmpty();
	}

	/** Customers whose name, without the company suffix, holds the given one's or is held in it. */
	private static List<JsonObject> similar(Store st, String name) {
		String core = core(name);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : st.list("customers")) {
			String other = core(s(c, "custName"));
			if (!core.isEmpty() && !other.isEmpty() && (other.contains(core) || core.contains(other))) l.add(c);
		}
		return l;
	}

	private static String core(String name) {
		return name.replaceAll("(有限责任公司|股份有限公司|有限公司|公司)$", "").trim();
	}

	private static List<JsonObject> sameCard(Store st, String card) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : st.list("customers")) {
			if (!card.isEmpty() && s(c, "certificateNo").equals(card)) l.add(c);
		}
		return l;
	}

	/**
	 * Similar customers with what the user may do (operate): 3 view his own, 2,3 protect or view
	 * his own in 收藏夹, 1,2 collect or protect one of the public pool, 0 nothing on the others.
	 */
	private static List<JsonObject> similarRows(StubServer.Req r, List<JsonObject> found) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : found) {
			String saler = s(c, "salerId");
			String operate = pool(c) ? "1,2" : !saler.equals(s(r.user, "id")) ? "0" : type(r.store, c) == 1 ? "2,3" : "3";
			JsonObject dept = r.store.byId("depts", s(c, "deptId"));
			JsonObject sub = r.store.byId("subs", s(c, "subId"));
			rows.add(obj("custId", s(c, "id"), "custName", s(c, "custName"), "operate", operate,
					"marketName", pool(c) ? "公海" : (sub == null ? "" : s(sub, "name")) + (dept == null ? "" : s(dept, "name"))));
		}
		return rows;
	}

	/**
	 * A new customer of the user at the given stage; one made from an intent customer (IntentCustId)
	 * takes its contact along and the intent customer is marked converted.
	 */
	private static Object add(StubServer.Req r, int type) {
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId(r.store, "customers", "c"));
		for (String key : new String[] { "custName", "provinceCode", "cityCode", "countyCode", "address", "custClass", "certificateNo", "certificateType" }) {
			c.addProperty(key, r.s(key));
		}
		for (JsonObject i : r.store.list("industries")) {
			if (s(i, "key").equals(r.s("industryclassBig"))) c.addProperty("industryclassBig", s(i, "value"));
		}
		if (r.p.has("custNature")) c.addProperty("custNature", r.s("custNature").equals("1") ? "国企" : "民企");
		for (String key : new String[] { "id", "deptId", "subId", "areaId" }) c.addProperty(key.equals("id") ? "salerId" : key, s(r.user, key));
		c.addProperty("custType", String.valueOf(type));
		c.addProperty("releaseDate", Store.today().plusDays(type == 1 ? 90 : 30).toString());
		r.store.data().getAsJsonArray("customers").add(c);
		if (!r.s("IntentCustId").isEmpty()) {
			JsonObject intent = r.store.byId("intentCustomers", r.s("IntentCustId"));
			if (intent != null) intent.addProperty("custId", s(c, "id"));
			String id = nextId(r.store, "contacts", "lm");
			r.store.data().getAsJsonArray("contacts").add(obj("id", id, "linkManId", id, "custId", s(c, "id"), "custName", s(c, "custName"),
					"linkManName", r.s("linkManName"), "sex", r.s("linkManSex").equals("1") ? "男" : "女", "mobilePhone", r.s("mobile"),
					"email", r.s("mail"), "flag", "0"));
		}
		return ok("msg", "添加成功", "custId", s(c, "id"));
	}

	static String nextId(Store st, String coll, String prefix) {
		int n = st.list(coll).size() + 1;
		while (st.byId(coll, prefix + n) != null) n++;
		return prefix + n;
	}

	static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}
}
