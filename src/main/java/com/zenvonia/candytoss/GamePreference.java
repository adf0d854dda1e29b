/*
 * Singleton over the "settings" SharedPreferences. Sound and music flags default to 1 and are
 * written through on every set. Ten high scores live in a descending in-memory array, stored as
 * RSA-encrypted strings under HIGHSCORE0 to HIGHSCORE9. The expected order is loadHighScore, then
 * setGameoverScore, then saveHighScore to persist.
 */
package com.zenvonia.candytoss;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreference {
	private static final String settingFile = "settings";
	private static final String mSoundEffectString = "soundeffect";
	private static final String mMusicEffectString = "musiceffect";
	private Context mContext;
	SharedPreferences preferences;
	private static GamePreference instance = null;

	private int highscore[];
	private int gameover_score;
	public Integer mSoundEffect;
	public Integer mMusicEffect;
	private String highscore_str[]; // 十个得分

	private final static String HIGHSCORE = "HIGHSCORE";

	private GamePreference(Context context) {
		this.mContext = context;
		preferences = mContext.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		mSoundEffect = preferences.getInt(mSoundEffectString, 1);
		mMusicEffect = preferences.getInt(mMusicEffectString, 1);
		highscore_str = new String[10];
		highscore = new int[10];
	}

	public int getSoundEffect() {
		return mSoundEffect;
	}

	public int getMusicEffect() {
		return mMusicEffect;
	}

	public void setSoundEffect(int SoundEffect) {
		mSoundEffect = SoundEffect;
		preferences.edit().putInt(mSoundEffectString, mSoundEffect).commit();
	}

	public void setMusicEffect(int MusicEffect) {
		mMusicEffect = MusicEffect;
		preferences.edit().putInt(mMusicEffectString, mMusicEffect).commit();
	}

	public static GamePreference getInstance(Context context) {
		if (instance == null)
			instance = new GamePreference(context);
		return instance;
	}

	public void loadHighScore() {
		for (int i = 0; i < 10; i++) {
			// A missing key counts as 0. A stored value must decrypt to integer text, or parseInt
			// throws.
			highscore_str[i] = preferences.getString(HIGHSCORE + i, null);
			if(highscore_str[i] == null)
				highscore[i] = 0;
			else
				highscore[i] = Integer.parseInt(RSA.decrypt(highscore_str[i]));
		}
	}

	public void saveHighScore() {
		for (int i = 0; i < 10; i++) {
			highscore_str[i] = RSA.encrypt(String.valueOf(highscore[i]));
		}
		preferences.edit().putString(HIGHSCORE + "0", highscore_str[0])
				.putString(HIGHSCORE + "1", highscore_str[1])
				.putString(HIGHSCORE + "2", highscore_str[2])
				.putString(HIGHSCORE + "3", highscore_str[3])
				.putString(HIGHSCORE + "4", highscore_str[4])
				.putString(HIGHSCORE + "5", highscore_str[5])
				.putString(HIGHSCORE + "6", highscore_str[6])
				.putString(HIGHSCORE + "7", highscore_str[7])
				.putString(HIGHSCORE + "8", highscore_str[8])
				.putString(HIGHSCORE + "9", highscore_str[9]).commit();
	}

	public void setGameoverScore(int score) {
		gameover_score = score;
		for (int i = 0; i < 10; i++) {
			// Insertion into the descending list. Example: [50, 40, 30, 0, …] with score 40 skips
			// 50, stops at the existing 40, shifts slots 1–8 down one, and writes 40 at slot 1.
			// Ties go ahead of equal scores, the tenth entry drops off, and a score below all ten
			// is not inserted.
			if (gameover_score < highscore[i])
				continue;
			for (int j = 9 - 1; j >= i; j--) {
				highscore[j + 1] = highscore[j];
			}
			highscore[i] = gameover_score;
			break;
		}
	}

	public int[] getHighScore() {
		// Returns the internal array itself, so caller writes change what saveHighScore stores.
		return highscore;
	}
}
