package com.zenvonia.candytoss.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one music track from the assets with a MediaPlayer. Every method is
 * safe to call when no player exists.
 */
public class RokonMusic {

	private static MediaPlayer mediaPlayer;

	/**
	 * Releases the current player and starts the given asset in a new one.
	 * 
	 * @param path
	 *            the asset path, for example sound/background.ogg
	 */
	public static void play(String path, boolean looping, Context context) {
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.setLooping(looping);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			// The player is kept, silent, so getMediaPlayer still answers
		}
	}

	/**
	 * Resumes the current player.
	 */
	public static void play() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying())
			mediaPlayer.start();
	}

	public static void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	public static void stop() {
		if (mediaPlayer != null)
			mediaPlayer.stop();
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public static void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
