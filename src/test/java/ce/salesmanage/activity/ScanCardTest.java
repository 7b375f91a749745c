package ce.salesmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import stubserver.CardServer;

/** Job 9's card scan: the camera's photo goes to the card-recognition stand-in, its vCard fills the form. */
@RunWith(RobolectricTestRunner.class)
public class ScanCardTest extends AppTestBase {

	@Test
	public void scannedCardFillsTheNewContactAndIsCounted() throws Exception {
		CardServer.start();
		Media.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Activity home = LoginTest.home("staff1");
		home.findViewById(R.id.id_scancard_import_mainpage).performClick();
		Activity scan = LoginTest.open(LoginTest.next(home));
		Intent camera = LoginTest.next(scan);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		Bitmap photo = Bitmap.createBitmap(900, 540, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "face.jpg"));
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);

		waitFor(() -> texts(scan).contains("王建国"));
		assertTrue(texts(scan).containsAll(java.util.Arrays.asList("上海明远科技有限公司", "13912345678", "采购经理")));
		waitFor(() -> server.store().data().has("scanCount"));
		assertEquals(1, server.store().data().get("scanCount").getAsInt());
	}
}
