package com.zenvonia.candytoss.sound;

import android.content.Context;

import java.util.HashMap;

/**
 * A class that controls all the audio: all music and sounds.
 * <p>
 * Internally, it maps numeric sound ids to file paths and loads them accordingly.
 * <p>
 * The AudioController is implemented as a Singleton, so call getInstance() to get in instance.
 */
public class AudioController {

	public static AudioController _INSTANCE;

	private boolean isMusicMute;
	private float musicVolume = 1f;
	private float soundVolume = 1f;

	private static boolean firstBlood;

	private static final String MUSIC_MUTE = "musicMute";

	private static final String SOUND_MUTE = "soundMute";

	private static final String MUSIC_VOLUME = "musicVolume";

	private static final String SOUND_VOLUME = "soundVolume";

	private HashMap<Integer, SoundFile> soundMap;

	private String backgroundMusic = "sound/background.ogg";
	private Context context;
	private RokonAudio audio = new RokonAudio();

	/**
	 * Returns null if no instance exists yet and ctx is null.
	 */
	public static AudioController getInstance(Context ctx) {
		if (_INSTANCE == null && ctx != null) {
			_INSTANCE = new AudioController(ctx);
		}
		return _INSTANCE;
	}

	/**
	 * Private constructor for AudioController. Instances are obtained through
	 * getInstance().
	 * 
	 * @param ctx
	 *            an Android Context instance
	 */
	private AudioController(Context ctx) {
		this.context = ctx;
		// This flag is static. A new instance lets the next playMusic start playback again.
		firstBlood = false;

		// Ids and file names are matched by position. paths must be at least as long as sounds. A
		// repeated id keeps only its last file.
		loadSounds(new int[] { SoundConstants.BUTTON_PRESSED,
				SoundConstants.LEVEL_UP, SoundConstants.BOY_CHEW,
				SoundConstants.BOY_EAT, SoundConstants.BOY_LAUGH,
				SoundConstants.BOY_GAUZE, SoundConstants.BOX_HIT,
				SoundConstants.BOX_SHOW, SoundConstants.GIRL_EAT,
				SoundConstants.GIRL_GAUZE, SoundConstants.GIRL_LAUGH,
				SoundConstants.BEAR_EAT, SoundConstants.BEAR_GAUZE,
				SoundConstants.BIRD_SHOW, SoundConstants.MAN_EAT,
				SoundConstants.MAN_GAUZE, SoundConstants.MAN_LAUGH,
				SoundConstants.MAN_SHOW, SoundConstants.GAME_OVER,
				SoundConstants.LAST_TEN, SoundConstants.BOY_CONTINUE,
				SoundConstants.BOY_LONG_NOT_HIT, SoundConstants.BOY_NOT_HIT,
				SoundConstants.GIRL_LAUGH_TWO,
				SoundConstants.GIRL_LONG_NOT_HIT, SoundConstants.GIRL_NOT_HIT,
				SoundConstants.MAN_CONTINUE, SoundConstants.MAN_NOT_HIT,
				SoundConstants.MAY_I_HELP_YOU, SoundConstants.BOY_SHOW,
				SoundConstants.BIRD_HIT, SoundConstants.GIRL_SHOW,
				SoundConstants.BONUS_TIME, SoundConstants.SET,
				SoundConstants.READY, SoundConstants.GO,
				SoundConstants.BEAR_NOT_HIT },
				new String[] { "button.ogg", "levelup.ogg", "boychew.ogg",
						"boyeat.ogg", "boylaugh.ogg", "boygauze.ogg",
						"hitbox.ogg", "showbox.ogg", "girleat.ogg",
						"girlgauze.ogg", "girllaugh.ogg", "beareat.ogg",
						"beargauze.ogg", "showbird.ogg", "maneat.ogg",
						"mangauze.ogg", "manlaugh.ogg", "manshow.ogg",
						"gameover.ogg", "lastten.ogg", "boycontinue.ogg",
						"boylongnothit.ogg", "boynothit.ogg",
						"girllaugh2.ogg", "girllongnothit.ogg",
						"girlnothit.ogg", "mancontinue.ogg",
						"mannothit.ogg", "mayihelpyou.ogg", "boyshow.ogg",
						"birdhit.ogg", "girlshow.ogg", "bonustime.ogg",
						"set.ogg", "ready.ogg", "go.ogg", "bearnothit.ogg" });
		setSoundVolume(soundVolume);
	}

	/**
	 * Creates a SoundFile for each sound id from the matching file under
	 * sound/ and keeps it in the sound map.
	 * 
	 * @param sounds
	 *            the sound ids
	 * @param paths
	 *            the file names, in the same order as the ids
	 */
	public void loadSounds(int[] sounds, String[] paths) {
		int n = sounds.length;
		// Replaces the whole map, so sounds from an earlier call are dropped.
		soundMap = new HashMap<Integer, SoundFile>(n);
		for (int j = 0; j < n; j++) {
			soundMap.put(sounds[j], audio.createSoundFile("sound/" + paths[j],
					context));
		}
	}

	/**
	 * Calls playContinuous or play on a sound file depending on value of
	 * isLoop. Sound is not played if no sounds are loaded or if the requested
	 * sound is missing.
	 * 
	 * @param soundId
	 * @param isLoop
	 */
	public void playSound(int soundId, boolean isLoop) {
		// An id missing from the map, or any call after dealloc, does nothing.
		if (soundMap != null) {
			SoundFile sound = soundMap.get(soundId);
			if (sound != null)
				if (isLoop)
					sound.playContinuous();
				else
					sound.play();
		}
	}

	public void stopSound(int id) {
		// id must be loaded. A missing id makes sound null here.
		final SoundFile sound = soundMap.get(id);
		sound.stop();
	}

	public void playMusic(String song, boolean looping) {

		if (!isMusicMute) {

			// Only the first call after construction, stopMusic or muteMusic(true) starts
			// playback. Later calls do nothing.
			if (!firstBlood) {
				firstBlood = true;
				RokonMusic.stop();
				RokonMusic.play(backgroundMusic, looping, context);
				RokonMusic.getMediaPlayer().setVolume(musicVolume, musicVolume);
			}
		}
	}

	public static void pauseMusic() {
		RokonMusic.pause();
	}

	public static void resumeMusic() {

		RokonMusic.play();

	}

	public void muteSound(boolean value) {
		RokonAudio.mute = value;
	}

	public boolean isMuteSound() {
		return false;
	}

	public boolean isMuteMusic() {
		return false;
	}

	/**
	 * Muting also resets firstBlood, so the next playMusic restarts playback once unmuted. The
	 * same value mutes sound effects too.
	 */
	public void muteMusic(boolean value) {
		if (value) {
			firstBlood = false;
			RokonMusic.stop();
			RokonMusic.releasePlayer();
		}
		muteSound(value);
		isMusicMute = value;
	}

	public void setSoundVolume(float value) {
		audio.setMasterVolume(value);
		// Volumes below 0.1, for example 0.05, mute effects instead of playing them nearly silent.
		if (value < .1f)
			audio.mute();
		else
			audio.unmute();
	}

	public float getSoundVolume() {
		return audio.getMasterVolume();
	}

	public void setMusicVolume(float value) {
		RokonMusic.getMediaPlayer().setVolume(value, value);
		musicVolume = value;
	}

	public float getMusicVolume() {
		return musicVolume;
	}

	public static void stopMusic() {
		firstBlood = false;
		RokonMusic.releasePlayer();
	}

	public void dealloc() {
		// A NullPointerException from any step ends the method quietly and skips the steps after
		// it. A second call meets audio already null.
		try{
			audio.destroy();
			RokonMusic.stop();
			RokonMusic.getMediaPlayer().release();
			soundMap.clear();
			// Set pointers to null so the garbage collector can pick 'em up
			// if necessary.
			audio = null;
			soundMap = null;
		}catch(NullPointerException e){
			//do nothing
		}
	}
}
