package com.zenvonia.candytoss.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Holds the SoundPool that the sound effects are loaded into and the master
 * volume they play at. The last instance created is the singleton that
 * SoundFile and AudioStream use.
 */
public class RokonAudio {

	private static final int MAX_STREAMS = 8;

	// While set, SoundFile plays nothing
	public static boolean mute;

	public static RokonAudio singleton;

	private SoundPool soundPool;

	private float masterVolume = 1f;

	public RokonAudio() {
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		singleton = this;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public float getMasterVolume() {
		return masterVolume;
	}

	public void setMasterVolume(float volume) {
		masterVolume = volume;
	}

	public void mute() {
		mute = true;
	}

	public void unmute() {
		mute = false;
	}

	/**
	 * Loads a sound from the assets into the SoundPool.
	 * 
	 * @param path
	 *            the asset path, for example sound/button.ogg
	 * @return the SoundFile for the loaded sample, or null if the asset cannot
	 *         be opened
	 */
	public SoundFile createSoundFile(String path, Context context) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			int id = soundPool.load(afd, 1);
			afd.close();
			return new SoundFile(id);
		} catch (IOException e) {
			return null;
		}
	}

	public void destroy() {
		soundPool.release();
	}
}
