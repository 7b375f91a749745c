package ce.salesmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ce.salesmanage.activity.LoginActivity;
import stubserver.StubServer;

/** Starts stubs/server in this JVM and drives the app from its launcher activity. */
public abstract class AppTestBase {

	/**
	 * The phone's media provider, which Robolectric lacks: its picture library holds the one picture at
	 * picture, and its scanner (which Android runs over a file:// camera target) answers the file's uri.
	 */
	public static class Media extends ContentProvider {
		public static String picture;

		/** Puts this provider in place for the test's application. */
		public static void install() {
			ProviderInfo info = new ProviderInfo();
			info.authority = MediaStore.AUTHORITY;
			Robolectric.buildContentProvider(Media.class).create(info);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle answer = new Bundle();
			answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return answer;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { picture });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(18080);
		server.store().reset();
		server.plainPaths().clear();
	}

	/**
	 * Lets the replies still on their way land while this test's app is there, not in the next test's;
	 * the app asked the server over https only.
	 */
	@After
	public void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("asked over http", Collections.emptySet(), server.plainPaths());
	}

	/** The stored contact of that name, or null. */
	protected JsonObject contact(String name) {
		for (JsonObject c : server.store().list("contacts")) {
			if (c.get("linkManName").getAsString().equals(name)) return c;
		}
		return null;
	}

	/** Asks stubs/server directly, as the app does: POST requestParams and token, the reply's JSON. */
	public static JsonObject ask(String path, String token, String requestParams) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:18080" + path).openConnection();
		c.setDoOutput(true);
		String body = "token=" + URLEncoder.encode(token, "UTF-8") + "&requestParams=" + URLEncoder.encode(requestParams, "UTF-8");
		c.getOutputStream().write(body.getBytes("UTF-8"));
		InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8");
		JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
		in.close();
		return reply;
	}

	/**
	 * Runs the main looper until the condition holds (HTTP answers arrive on other threads); a condition
	 * that throws, on views or lists not filled yet, does not hold.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!holds(condition, System.currentTimeMillis() > end)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean holds(BooleanSupplier condition, boolean last) {
		try {
			return condition.getAsBoolean();
		} catch (RuntimeException e) {
			if (last) throw e;
			return false;
		}
	}

	/** Opens the screen an intent names, keeping its controller so that the system can recreate it (a rotation). */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	/** Opens LoginActivity as the launcher does and lets its welcome view pass. */
	public static ActivityController<LoginActivity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return controller;
	}

	/** The texts of the shown TextViews (buttons, edits included) under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
