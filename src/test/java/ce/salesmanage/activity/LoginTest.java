/*
 * Tests login from the launcher screen against the stub server. Helpers type the credentials and
 * tap login (login), take the next started screen while skipping permission requests (next), and
 * open it (open). home chains them up to a home screen with its figures; ScanCardTest reuses these
 * helpers. The tests cover each role's home screen, a wrong password, a saved password, auto
 * login, the push alias, the update dialog and logout.
 */
package ce.salesmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import ce.salesmanage.activity.director.DirectorActivity;
import ce.salesmanage.activity.directorarea.DirectorAreaHomepageActivity;
import ce.salesmanage.activity.manager.MgHomepageActivity;
import ce.salesmanage.activity.staff.HomePageActivity;
import ce.salesmanage.utils.SharedPreferencesHelper;
import cn.jpush.android.api.JPushInterface;

/** Logging in from the launcher screen, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	/** Types name and password on the login screen, ticks the boxes asked for and taps the button. */
	public static LoginActivity login(String name, String password, boolean save, boolean auto) {
		// launch() has already idled past the welcome view, so the login fields exist.
		LoginActivity activity = launch().get();
		((TextView) activity.findViewById(R.id.login_name)).setText(name);
		((TextView) activity.findViewById(R.id.login_password)).setText(password);
		((CheckBox) activity.findViewById(R.id.savePassword)).setChecked(save);
		((CheckBox) activity.findViewById(R.id.autoLogin)).setChecked(auto);
		// The reply arrives on another thread; callers wait with next or waitFor.
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	/** Waits for the activity to start another one (the storage permission request aside). */
	public static Intent next(final Activity activity) {
		// One-slot array, because the lambda may only capture effectively final locals. The lambda
		// both checks the intent and keeps it.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = started(activity)) != null);
		return started[0];
	}

	private static Intent started(Activity activity) {
		Intent intent;
		do {
			// getNextStartedActivity removes the intent it returns, so each pass reads the next
			// one; permission requests are dropped until another intent or null comes.
			intent = shadowOf(activity).getNextStartedActivity();
		} while (intent != null && PERMISSIONS.equals(intent.getAction()));
		return intent;
	}

	/**
	 * Action of the intent that Activity.requestPermissions starts.
	 */
	private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

	/** Opens the screen that an intent names, as the system would. */
	public static Activity open(Intent intent) throws Exception {
		// controller builds the activity class the intent's component names and runs it through
		// setup.
		return controller(intent).get();
	}

	/**
	 * Logs in and opens the home screen that the role leads to, once it shows the month's figures (a tap before
	 * them may have their reply taken for the tap's own).
	 */
	public static Activity home(String name) throws Exception {
		// Every test user logs in with password 123456, without saving or auto login.
		final Activity home = open(next(login(name, "123456", false, false)));
		// Director and area screens have currentMonthGoal_zj instead of currentMonthGoal. The
		// figures are in once the text ends in "W"; for example, a goal of 50 reads "50W".
		waitFor(() -> text(home, home.findViewById(R.id.currentMonthGoal) != null ? R.id.currentMonthGoal : R.id.currentMonthGoal_zj).endsWith("W"));
		return home;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachRoleReachesItsHomeScreenWithItsFiguresAndRankingStrip() throws Exception {
		// Each row holds the user, the home class expected, the goal view's id and the path that
		// gives that role's figures.
		Object[][] roles = { { "staff1", HomePageActivity.class, R.id.currentMonthGoal, "/mobile/homepage_staff.action" },
				{ "manager1", MgHomepageActivity.class, R.id.currentMonthGoal, "/mobile/manager/homepage.action" },
				{ "director1", DirectorActivity.class, R.id.currentMonthGoal_zj, "/mobile/director/homepage.action" },
				{ "area1", DirectorAreaHomepageActivity.class, R.id.currentMonthGoal_zj, "/mobile/director_homepage.action" } };
		for (Object[] role : roles) {
			final Activity home = home((String) role[0]);
			assertEquals(role[1], home.getClass());
			// Asks with the token the app saved, so the expected figure is what the app itself was
			// sent. Roles whose reply has no currentMonthGoal use deptTargetGoal.
			JsonObject figures = ask((String) role[3], SharedPreferencesHelper.getToken(home, "token"), "{}");
			String expected = figures.has("currentMonthGoal") ? figures.get("currentMonthGoal").getAsString()
					: figures.get("deptTargetGoal").getAsString();
			assertEquals(expected + "W", text(home, (Integer) role[2]));

			home.findViewById(R.id.id_ranking_import_mainpage).performClick();
			// Both texts must be shown, so the strip has loaded its reply.
			waitFor(() -> texts(home).toString().contains("内排名") && texts(home).toString().contains("本月全国第1名"));
		}
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		LoginActivity activity = login("staff1", "wrong", false, false);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// null means no screen other than a permission request was started.
		assertNull(started(activity));
	}

	@Test
	public void rememberedPasswordFillsTheFieldsNextTime() {
		// Waits until home is started, so the saved name and password are written before the new
		// launch reads them.
		next(login("manager1", "123456", true, false));
		LoginActivity again = launch().get();
		assertEquals("manager1", text(again, R.id.login_name));
		assertEquals("123456", text(again, R.id.login_password));
		assertTrue(((CheckBox) again.findViewById(R.id.savePassword)).isChecked());
	}

	@Test
	public void autoLoginLogsInByItself() {
		next(login("director1", "123456", true, true));
		// No tap is made here: the new login screen starts the director's home itself.
		Intent home = next(launch().get());
		assertEquals(DirectorActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void loginSetsThePushAliasAndTags() {
		next(login("staff1", "123456", false, false));
		// The alias appears after login on another thread, so the test waits for it.
		waitFor(() -> JPushInterface.getAlias() != null);
		assertEquals("staff1", JPushInterface.getAlias());
		assertTrue(JPushInterface.getTags().contains("role_0"));
	}

	@Test
	public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
		// A version newer than the app's makes the login screen offer the update.
		server.store().setAndroidVersion("v.2.0");
		LoginActivity activity = launch().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("最新版本号为v.2.0,请更新！", ((TextView) dialog.getWindow().findViewById(R.id.version)).getText().toString());
		dialog.getWindow().findViewById(R.id.update).performClick();

		final Activity update = open(next(activity));
		assertEquals(UpdateActivity.class, update.getClass());
		Intent installer = next(update);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// A non-empty file at the installer's uri shows the download was written before the
		// installer was asked.
		assertTrue(new File(installer.getData().getPath()).length() > 0);
	}

	@Test
	public void logoutReturnsToLoginAndTheOldTokenSendsAnyScreenBack() throws Exception {
		Activity home = home("staff1");
		String token = SharedPreferencesHelper.getToken(home, "token");
		home.findViewById(R.id.tv_exit).performClick();
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		// The server refuses the old token with code 600.
		assertEquals(600, ask("/mobile/homepage_staff.action", token, "{}").get("code").getAsInt());

		Activity stale = open(new Intent(home, HomePageActivity.class));
		// A home screen opened with that token goes straight back to LoginActivity.
		assertEquals(LoginActivity.class.getName(), next(stale).getComponent().getClassName());
	}
}
