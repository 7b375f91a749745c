/*
 * Downloads the file named by the "url" extra on a background thread into the app's external files
 * directory and reports whole-percent progress on the UI thread. When the download completes, it
 * hands the file to the system package installer. onCreate starts the thread, and download streams
 * the body and calls showProgress only when the percentage changes. On completion download posts
 * install to the UI thread; on any exception it posts a toast and closes the screen instead. Views
 * are touched only through runOnUiThread, because download runs off the main thread.
 */
package ce.salesmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.net.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包，下载完交给系统安装
 */
public class UpdateActivity extends Activity {

	private ProgressBar progressBar;
	private TextView tvProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_updateapp);
		progressBar = (ProgressBar) findViewById(R.id.id_update_app_pb);
		tvProgress = (TextView) findViewById(R.id.id_update_app_down_tv);
		final String url = getIntent().getStringExtra("url");
		// The file name is fixed, and FileOutputStream truncates by default, so each download
		// overwrites the previous package.
		final File file = new File(getExternalFilesDir(null), Constants.appName);
		// Android refuses network I/O on the main thread, so the download gets its own thread.
		new Thread() {
			@Override
			public void run() {
				download(url, file);
			}
		}.start();
	}

	private void download(String url, final File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength gives -1 when the server sends no length; the percentage then stays
			// 0 until the closing 100.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			long done = 0;
			// -1 matches no real percentage, so the first chunk read always produces an update.
			int shown = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				// done is a long, so done * 100 cannot overflow for files over about 21 MB; e.g.
				// 3,000,000 of 6,000,000 bytes gives 300,000,000 / 6,000,000 = 50.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Posting only on a change limits UI messages to about 101, however many chunks
				// arrive.
				if (percent != shown) {
					shown = percent;
					showProgress(percent);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// Forces 100% even when the length was unknown and the loop showed 0 throughout.
			showProgress(100);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					install(file);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(UpdateActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}
	}

	private void showProgress(final int percent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(percent);
				tvProgress.setText("已下载" + percent + "%");
			}
		});
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type routes the intent to the system's package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// The installer starts in a new task, and this screen finishes right after launching it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
