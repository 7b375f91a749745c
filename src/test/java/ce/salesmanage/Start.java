/*
 * The test opens the launcher screen through launch(), prints its class name and shown texts, then
 * draws its window to a PNG; main runs that test with JUnitCore so it works as a plain program
 * whose exit status is 0 only on success.
 */
package ce.salesmanage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: Robolectric is the phone. Opens the launcher activity (LoginActivity) with
 * stubs/server running on this machine, prints the texts its screen shows and writes
 * target/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		for (String text : texts(activity)) {
			System.out.println("  " + text);
		}
		System.out.println("Picture: " + screenshot(activity, "login"));
	}

	/** Draws the activity's window into target/NAME.png. */
	public static String screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the native graphics mode makes
		// draw() produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		if (!result.wasSuccessful()) {
			// Only the first failure's stack trace is printed.
			result.getFailures().get(0).getException().printStackTrace();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
