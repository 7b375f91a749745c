package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * In-memory data of the stub server: data.json read into a Gson tree (collections are arrays of
 * objects with an "id"), plus the tokens issued at login. Endpoints read and change it.
 */
public class Store {
	private final File file;
	private JsonObject data;
	/** token -> user id */
	final Map<String, String> tokens = new HashMap<String, String>();

	Store(File file) throws IOException {
		this.file = file;
		reset();
	}

	/** Reads the seed file again; issued tokens stay valid. */
	public synchronized void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		resolveDates(data);
		// depts, users and customers get subId from their dept and areaId from their sub
		for (String coll : new String[] { "depts", "users", "customers" }) {
			for (JsonObject o : list(coll)) {
				JsonObject dept = byId("depts", s(o, "deptId"));
				if (dept != null && s(o, "subId").isEmpty()) o.addProperty("subId", s(dept, "subId"));
				JsonObject sub = byId("subs", s(o, "subId"));
				if (sub != null && s(o, "areaId").isEmpty()) o.addProperty("areaId", s(sub, "areaId"));
			}
		}
	}

	File dir() {
		return file.getAbsoluteFile().getParentFile();
	}

	public JsonObject data() {
		return data;
	}

	public String getAndroidVersion() {
		return s(data, "androidVersion");
	}

	public void setAndroidVersion(String version) {
		data.addProperty("androidVersion", version);
	}

	/** The objects of a collection (live: changes stay in the store); empty if there is none. */
	public List<JsonObject> list(String coll) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (!data.has(coll)) data.add(coll, new JsonArray());
		for (JsonElement e : data.getAsJsonArray(coll)) l.add(e.getAsJsonObject());
		return l;
	}

	public JsonObject byId(String coll, String id) {
		for (JsonObject o : list(coll)) {
			if (s(o, "id").equals(id)) return o;
		}
		return null;
	}

	public JsonObject userOf(String token) {
		return token == null ? null : byId("users", tokens.get(token));
	}

	/** A field as text, "" when absent or null. */
	public static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A numeric field, 0 when absent or empty. */
	public static double d(JsonObject o, String key) {
		String v = s(o, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	public static LocalDate today() {
		return LocalDate.now();
	}

	/** "@today", "@today+N", "@today-N" and "@month" (first day of this month) become yyyy-MM-dd. */
	private static void resolveDates(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) resolveDates(c);
		} else if (e.isJsonObject()) {
			for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@")) {
					String t = v.getAsString();
					LocalDate day = t.equals("@month") ? today().withDayOfMonth(1)
							: today().plusDays(t.length() > 6 ? Long.parseLong(t.substring(6)) : 0);
					en.setValue(new JsonPrimitive(day.toString()));
				} else {
					resolveDates(v);
				}
			}
		}
	}
}
