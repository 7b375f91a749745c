package ce.salesmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import ce.salesmanage.jobs.StaffCustomerTest;
import stubserver.CardServer;
import stubserver.Store;

/**
 * The card scan: the camera's photo goes to the card-recognition stand-in, its vCard fills the form,
 * the company is checked and the contact saved (the company server over https).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCardTest extends AppTestBase {

	@Before
	public void phone() throws Exception {
		CardServer.start();
		Media.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Takes the card photo that scan's camera asks for and waits for the recognized card in the form; sex 男, picked after going back once without a pick. */
	static void photograph(final Activity scan) throws Exception {
		Intent camera = LoginTest.next(scan);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(900, 540, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "face.jpg"));
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> texts(scan).contains("王建国"));
		assertTrue(texts(scan).containsAll(Arrays.asList("13912345678", "wangjianguo@mingyuan.example", "采购经理", "上海市浦东新区张江路88号")));
		scan.findViewById(R.id.id_sex).performClick();
		shadowOf(scan).receiveResult(LoginTest.next(scan), Activity.RESULT_CANCELED, null); // back without a pick keeps the form
		scan.findViewById(R.id.id_sex).performClick();
		shadowOf(scan).receiveResult(LoginTest.next(scan), Activity.RESULT_OK, new Intent().putExtra("name", "男"));
	}

	/** Logs in, opens the home screen's card scan and photographs the card. */
	static Activity scanFromHome(String user) throws Exception {
		Activity home = LoginTest.home(user);
		home.findViewById(R.id.id_scancard_import_mainpage).performClick();
		Activity scan = LoginTest.open(LoginTest.next(home));
		photograph(scan);
		return scan;
	}

	/** Saves the form and finds the card's contact, of the given customer, in the store. */
	void save(final Activity scan, String custId) {
		scan.findViewById(R.id.tv_finish).performClick();
		// the scan count's reply, when it comes late, closes the screen too, before the save lands
		waitFor(() -> scan.isFinishing() && contact("王建国") != null);
		JsonObject saved = contact("王建国");
		assertEquals(custId + " 13912345678 [\"021-58881234\"] 采购经理 男", Store.s(saved, "custId") + " " + Store.s(saved, "mobilePhone") + " "
				+ saved.get("telList") + " " + Store.s(saved, "postion") + " " + Store.s(saved, "sex")); // the card's landline too
	}

	@Test
	public void scannedCardFromHomeIsCountedCheckedAndSaved() throws Exception {
		final Activity scan = scanFromHome("staff1");
		assertTrue(texts(scan).contains("上海明远科技有限公司"));
		assertFalse(texts(scan.findViewById(R.id.id_bumen)).contains("上海明远科技有限公司")); // the card's one ORG is no department
		waitFor(() -> server.store().data().has("scanCount"));
		assertEquals(1, server.store().data().get("scanCount").getAsInt());

		scan.findViewById(R.id.id_gongsi).findViewById(R.id.id_check_state_normarl).performClick(); // one of staff1's customers
		waitFor(() -> scan.findViewById(R.id.id_gongsi).findViewById(R.id.id_check_state_ok).getVisibility() == View.VISIBLE);
		save(scan, "c1");
	}

	@Test
	public void companyProtectedAmongSimilarCustomersTakesTheContact() throws Exception {
		final Activity scan = scanFromHome("staff2");
		View company = scan.findViewById(R.id.id_gongsi);
		((TextView) company.findViewById(R.id.id_addcontracts_item_value)).setText("上海安达保洁服务有限公司"); // in the public pool
		company.findViewById(R.id.id_check_state_normarl).performClick();
		Intent asked = LoginTest.next(scan);
		final Activity similar = LoginTest.open(asked);
		final ListView list = (ListView) similar.findViewById(R.id.lv_similar);
		waitFor(() -> texts(list).contains("上海安达保洁服务有限公司"));
		list.performItemClick(null, 0, 0);
		list.getAdapter().getView(0, null, list).findViewById(R.id.ll_two).performClick(); // 保护
		waitFor(similar::isFinishing);
		shadowOf(scan).receiveResult(asked, shadowOf(similar).getResultCode(), shadowOf(similar).getResultIntent());
		save(scan, "cm7");
	}

	@Test
	public void scannedCardFromACustomersContactTabIsSavedToIt() throws Exception {
		Activity home = LoginTest.home("staff1");
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, 4, 0);
		final Activity mine = LoginTest.open(LoginTest.next(home));
		mine.findViewById(R.id.change).performClick();
		final ListView list = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && StaffCustomerTest.rows(list).toString().contains("上海永盛食品有限公司"));
		list.performItemClick(null, StaffCustomerTest.row(list, "永盛") + 1, 0);
		final Activity info = LoginTest.open(LoginTest.next(mine));
		waitFor(() -> texts(info).contains("赵永盛"));
		View contacts = ((FragmentActivity) info).getSupportFragmentManager().getFragments().get(1).getView();
		contacts.findViewById(R.id.ll_add_contact).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_scancard).performClick();
		final Activity scan = LoginTest.open(LoginTest.next(info));
		photograph(scan);
		assertTrue(texts(scan).contains("上海永盛食品有限公司")); // the company is the customer's, checked
		save(scan, "c105");
	}
}
