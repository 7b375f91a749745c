package ce.salesmanage.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

/**
 * Records the voice of a visit record into an AMR file under the storage's Record folder and plays
 * the file back. The recorder reports to the handler given to getRecorder().setHandle: 2 when a
 * recording is finished and saved, -2 when the file cannot be made, -3 when the recorder cannot be
 * set up, -4 when recording fails.
 */
public class RecorderAndPlayUtil {

	private final Recorder mRecorder = new Recorder();
	private MediaPlayer mPlayer;

	public Recorder getRecorder() {
		return mRecorder;
	}

	public void startRecording() {
		mRecorder.start();
	}

	public void stopRecording() {
		mRecorder.stop();
	}

	/** The file of the last recording, or null before the first one. */
	public String getRecorderPath() {
		return mRecorder.path;
	}

	/** Plays the file from its start; a playback still running is stopped first. */
	public void startPlaying(String path, MediaPlayer.OnCompletionListener listener) {
		if (mPlayer != null) {
			// Releasing the old player also ends its playback.
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.setOnCompletionListener(listener);
			// prepare waits until the source is ready, holding the calling thread meanwhile.
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class Recorder {
		private Handler handler;
		private MediaRecorder recorder;
		private String path;

		public void setHandle(Handler handler) {
			this.handler = handler;
		}

		void start() {
			File dir = new File(Environment.getExternalStorageDirectory(), "Record");
			// Named by the start time in milliseconds, so every recording gets a new file.
			File file = new File(dir, System.currentTimeMillis() + ".amr");
			// An existing folder is used as is; -2 only when the folder is missing and cannot be
			// made.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				send(-2);
				return;
			}
			// Set before the recorder is tried, so after -3 or -4 this names a file that may be
			// missing or empty.
			path = file.getAbsolutePath();
			recorder = new MediaRecorder();
			try {
				// These setters must run in this order, source, format, encoder, file, before
				// prepare, or MediaRecorder throws.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(path);
				recorder.prepare();
			} catch (Exception e) {
				// release clears recorder, so a later stop() returns at once.
				release();
				send(-3);
				return;
			}
			try {
				recorder.start();
			} catch (Exception e) {
				release();
				send(-4);
			}
		}

		/** Ends a running recording and reports it; does nothing when none is running. */
		void stop() {
			if (recorder == null) {
				return;
			}
			try {
				recorder.stop();
				release();
				send(2);
			} catch (Exception e) {
				// stop() fails when nothing was recorded yet
				release();
				send(-4);
			}
		}

		private void release() {
			// Reached only while a recorder is set.
			recorder.release();
			recorder = null;
		}

		private void send(int what) {
			if (handler != null) {
				// The code arrives in the handler as msg.what.
				handler.sendEmptyMessage(what);
			}
		}
	}
}
