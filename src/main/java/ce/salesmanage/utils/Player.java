package ce.salesmanage.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice recording from a URL or a file path. mediaPlayer is open to callers so they can
 * ask isPlaying().
 */
public class Player {

	public MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * Starts the recording as soon as it is prepared; the listener hears the end of playback.
	 */
	public void playUrl(String url, MediaPlayer.OnCompletionListener listener) {
		try {
			// reset lets one player take a new source; after stop() the player is released and
			// cannot be reset.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnCompletionListener(listener);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Prepares without holding the caller's thread; failures during that preparation do
			// not reach the catch below.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Goes on from where pause() stopped. */
	public void play() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	/** Stops for good: the player is released, so a new Player is needed for the next recording. */
	public void stop() {
		mediaPlayer.stop();
		mediaPlayer.release();
	}
}
