package stubserver;

import static stubserver.Store.s;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.Collator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Contacts (collection "contacts": LeaderRec fields, id = linkManId, flag "1" = 常用联系人, lists telList, mailList ...)
 * and visit records (collection "records": LeaderRec fields, id = logId, visitType as shown (拜访, 打电话 ...),
 * dateStr "yyyy-MM-dd HH:mm", salerId, pictureList, videoURL, plus praises [{userId, salerName, dateStr}] and
 * replies [{replyPeopleId, replyPeopleName, replyTime, replyToPeopleName, replyContent}]); row() gives a record
 * as the app reads it. Uploaded files are kept in FILES, served under /upload/.
 */
final class StaffRecordEndpoints {
	/** upload name -> bytes, for GET /upload/NAME */
	static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
	private static final String[][] TYPES = { { "1", "打电话" }, { "2", "拜访" }, { "3", "经理回访" }, { "4", "发邮件" }, { "7", "总监回访" } };

	static void register(StubServer s) {
		s.on("/mobile/my_contacts.action", r -> ok("result", myContacts(r, true))); // url_my_contacts
		s.on("/mobile/new_addcontactdata.action", r -> { // url_new_addcontactdata: the contact just added to
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : r.store.list("contacts")) {
				if (s(c, "linkManId").equals(r.s("linkManId"))) l.add(c);
			}
			return ok("result", l);
		});
		s.on("/mobile/my_contacts_search.action", r -> { // url_my_contacts_search
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : myContacts(r, false)) {
				if (s(c, "linkManName").contains(r.s("linkManName"))) l.add(c);
			}
			return ok("result", l);
		});
		s.on("/mobile/contact_list.action", r -> { // url_contact_list: a customer's contacts
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : r.store.list("contacts")) {
				if (s(c, "custId").equals(r.s("custId"))) l.add(c);
			}
			return ok("result", l);
		});
		s.on("/mobile/contact_save.action", StaffRecordEndpoints::saveContact); // url_contact_save
		s.on("/mobile/contact_save1.action", r -> { // url_contact_save1 (card scan): a contact of each customer of custInfo
			for (JsonElement e : JsonParser.parseString(r.s("custInfo")).getAsJsonArray()) {
				String[] mobiles = r.s("mobilephone").split(",", 2); // the first is the mobile, more go with the landlines
				JsonObject c = contact(r, s(e.getAsJsonObject(), "custId"), s(e.getAsJsonObject(), "custName"), mobiles[0]);
				if (mobiles.length > 1) add(c, "telList", mobiles[1]);
				c.addProperty("address", r.s("address"));
				c.addProperty("zipCode", r.s("zipCode"));
				add(c, "qqList", r.s("qq"));
				add(c, "wxList", r.s("wechat"));
				add(c, "faxList", r.s("fax"));
				add(c, "websiteList", r.s("website"));
			}
			return ok("msg", "保存成功");
		});
		s.on("/mobile/contact_usual.action", r -> flag(r, "1")); // url_contact_usual
		s.on("/mobile/contact_unusual.action", r -> flag(r, "0")); // url_contact_unusual
		s.on("/mobile/new_contact.action", r -> { // url_new_contact: more numbers and mails, comma separated
			JsonObject c = r.store.byId("contacts", r.s("linkManId"));
			if (c == null) return ok("code", 500, "msg", "联系人不存在");
			add(c, "telList", r.s("mobilephone"));
			add(c, "telList", r.s("telephone"));
			add(c, "mailList", r.s("email"));
			return ok("msg", "添加成功");
		});
		s.on("/mobile/write_record.action", StaffRecordEndpoints::writeRecord); // url_write_record
		s.on("/mobile/communicate.action", r -> feed(r, "id")); // url_communicate: own records
		s.on("/mobile/manager/communicate.action", r -> feed(r, "deptId")); // mg_url_communicate
		s.on("/mobile/director/communicate.action", r -> feed(r, "subId")); // zj_url_communicate
		s.on("/mobile/detail_comm.action", r -> { // url_detail_comm: a customer's records
			List<Object> l = new ArrayList<Object>();
			for (JsonObject rec : records(r.store)) {
				if (s(rec, "custId").equals(r.s("custId"))) l.add(row(rec, r.user));
			}
			return ok("total", l.size(), "result", r.page(l));
		});
		s.on("/mobile/communicate_single.action", r -> { // url_communicate_single: the replies
			JsonObject rec = r.store.byId("records", r.s("logId"));
			return ok("result", rec == null || !rec.has("replies") ? new JsonArray() : rec.get("replies"));
		});
		s.on("/mobile/praise_list.action", r -> { // url_praise_list
			JsonObject rec = r.store.byId("records", r.s("logId"));
			return ok("result", rec == null || !rec.has("praises") ? new JsonArray() : rec.get("praises"));
		});
		s.on("/mobile/praise.action", r -> { // url_praise: praise, or take the praise back
			JsonObject rec = r.store.byId("records", r.s("logId"));
			if (rec == null) return ok("code", 500, "msg", "记录不存在");
			JsonArray praises = array(rec, "praises");
			for (JsonElement e : praises) {
				if (s(e.getAsJsonObject(), "userId").equals(s(r.user, "id"))) {
					praises.remove(e);
					return ok("msg", "取消成功");
				}
			}
			JsonObject p = new JsonObject();
			p.addProperty("userId", s(r.user, "id"));
			p.addProperty("salerName", s(r.user, "name"));
			p.addProperty("dateStr", now());
			praises.add(p);
			return ok("msg", "点赞成功");
		});
		s.on("/mobile/commit.action", r -> { // url_commit: a reply
			JsonObject rec = r.store.byId("records", r.s("logId"));
			if (rec == null) return ok("code", 500, "msg", "记录不存在");
			JsonObject c = new JsonObject();
			c.addProperty("replyPeopleId", s(r.user, "id"));
			c.addProperty("replyPeopleName", s(r.user, "name"));
			c.addProperty("replyTime", now());
			c.addProperty("replyToPeopleName", r.s("replyToPeopleName"));
			c.addProperty("replyContent", r.s("replyContent"));
			array(rec, "replies").add(c);
			return ok("msg", "回复成功");
		});
	}

	/** The caller's contacts (of his customers), only the usual ones if asked, by pinyin of the name. */
	private static List<JsonObject> myContacts(StubServer.Req r, boolean usual) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : r.store.list("contacts")) {
			JsonObject cust = r.store.byId("customers", s(c, "custId"));
			if (cust != null && s(cust, "salerId").equals(s(r.user, "id")) && (!usual || s(c, "flag").equals("1"))) l.add(c);
		}
		Collator china = Collator.getInstance(Locale.CHINA);
		Collections.sort(l, (a, b) -> china.compare(s(a, "linkManName"), s(b, "linkManName")));
		return l;
	}

	private static Object saveContact(StubServer.Req r) {
		return ok("msg", "保存成功", "linkManId", s(contact(r, r.s("custId"), r.s("custName"), r.s("contacts")), "id"));
	}

	/** A new contact of the customer from the request's name, sex, position, dept, email, flag and telephone (comma separated). */
	private static JsonObject contact(StubServer.Req r, String custId, String custName, String mobile) {
		JsonObject c = new JsonObject();
		String id = "lm" + (r.store.list("contacts").size() + 1) + "_" + System.nanoTime() % 100000;
		c.addProperty("id", id);
		c.addProperty("linkManId", id);
		c.addProperty("custId", custId);
		c.addProperty("custName", custName);
		c.addProperty("linkManName", r.s("linkManName"));
		c.addProperty("sex", r.s("sex").equals("1") ? "男" : "女");
		JsonObject pos = null;
		for (JsonObject o : r.store.list("positions")) {
			if (s(o, "key").equals(r.s("position"))) pos = o;
		}
		c.addProperty("postion", pos == null ? r.s("position") : s(pos, "value"));
		c.addProperty("manDepartment", r.s("dept"));
		c.addProperty("mobilePhone", mobile);
		c.addProperty("email", r.s("email"));
		c.addProperty("address", "");
		c.addProperty("zipCode", "");
		c.addProperty("flag", r.s("flag"));
		for (String key : new String[] { "telList", "mailList", "qqList", "msnList", "wxList", "faxList", "letterList", "websiteList" }) {
			c.add(key, new JsonArray());
		}
		add(c, "telList", r.s("telephone"));
		r.store.data().getAsJsonArray("contacts").add(c);
		return c;
	}

	private static Object flag(StubServer.Req r, String flag) {
		JsonObject c = r.store.byId("contacts", r.s("linkManId"));
		if (c == null) return ok("code", 500, "msg", "联系人不存在");
		c.addProperty("flag", flag);
		return ok("msg", "操作成功");
	}

	/** Stores a record; each uploaded file (named by its path on the phone) is a picture, or the voice (.amr). */
	private static Object writeRecord(StubServer.Req r) {
		JsonObject rec = new JsonObject();
		String id = "log" + System.currentTimeMillis() % 100000000 + "_" + r.store.list("records").size();
		rec.addProperty("id", id);
		rec.addProperty("logId", id);
		for (String key : new String[] { "custId", "custName", "linkManId", "linkManName", "content", "visitAdd" }) {
			rec.addProperty(key, r.s(key));
		}
		String type = r.s("visitType");
		for (String[] t : TYPES) {
			if (t[0].equals(type)) type = t[1];
		}
		rec.addProperty("visitType", type);
		rec.addProperty("salerId", s(r.user, "id"));
		rec.addProperty("salerName", s(r.user, "name"));
		rec.addProperty("deptId", s(r.user, "deptId"));
		rec.addProperty("subId", s(r.user, "subId"));
		rec.addProperty("dateStr", now());
		rec.addProperty("videoURL", "");
		rec.addProperty("videoLength", "0");
		JsonArray pics = new JsonArray();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			String name = id + "_" + f.getKey().substring(f.getKey().lastIndexOf('/') + 1);
			FILES.put(name, f.getValue());
			String url = "http://" + r.host + "/upload/" + name;
			if (name.endsWith(".amr")) {
				rec.addProperty("videoURL", url);
				rec.addProperty("videoLength", r.s("videoLength"));
			} else {
				JsonObject p = new JsonObject();
				p.addProperty("smallUrlPath", url);
				p.addProperty("bigUrlPath", url);
				pics.add(p);
			}
		}
		rec.add("pictureList", pics);
		rec.add("praises", new JsonArray());
		rec.add("replies", new JsonArray());
		r.store.data().getAsJsonArray("records").add(rec);
		return ok("msg", "保存成功", "logId", id);
	}

	/**
	 * Records of the caller (key "id") or of his dept or sub, of one visitType code, from today (flag 1),
	 * this week (2) or this month (3), newest first.
	 */
	private static Object feed(StubServer.Req r, String key) {
		LocalDate today = Store.today();
		LocalDate from = r.s("flag").equals("1") ? today : r.s("flag").equals("2") ? today.minusDays(today.getDayOfWeek().getValue() - 1)
				: r.s("flag").equals("3") ? today.withDayOfMonth(1) : LocalDate.MIN;
		String type = r.s("visitType");
		for (String[] t : TYPES) {
			if (t[0].equals(type)) type = t[1];
		}
		List<Object> l = new ArrayList<Object>();
		for (JsonObject rec : records(r.store)) {
			boolean mine = key.equals("id") ? s(rec, "salerId").equals(s(r.user, "id")) : s(rec, key).equals(s(r.user, key));
			if (mine && (type.isEmpty() || s(rec, "visitType").equals(type)) && s(rec, "dateStr").compareTo(from.toString()) >= 0) {
				l.add(row(rec, r.user));
			}
		}
		return ok("total", l.size(), "result", r.page(l));
	}

	/** All records, newest first. */
	static List<JsonObject> records(Store st) {
		List<JsonObject> l = st.list("records");
		Collections.sort(l, (a, b) -> s(b, "dateStr").compareTo(s(a, "dateStr")));
		return l;
	}

	/** A record as the app reads it: praiseNum, praiseFlag (whether the user praised it) and commentNum counted. */
	static JsonObject row(JsonObject rec, JsonObject user) {
		JsonObject o = rec.deepCopy();
		JsonArray praises = array(o, "praises");
		String flag = "0";
		for (JsonElement e : praises) {
			if (s(e.getAsJsonObject(), "userId").equals(s(user, "id"))) flag = "1";
		}
		o.addProperty("praiseNum", praises.size());
		o.addProperty("praiseFlag", flag);
		o.addProperty("commentNum", array(o, "replies").size());
		o.remove("praises");
		o.remove("replies");
		return o;
	}

	private static JsonArray array(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	private static void add(JsonObject c, String key, String values) {
		for (String v : values.split(",")) {
			if (!v.trim().isEmpty()) array(c, key).add(v.trim());
		}
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}
}
