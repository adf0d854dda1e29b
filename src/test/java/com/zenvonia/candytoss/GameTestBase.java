package com.zenvonia.candytoss;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.gamecenter.ScoreSubmit;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.zenvonia.candytoss.sound.AudioController;
import com.zenvonia.candytoss.sound.RokonAudio;
import com.zenvonia.candytoss.sound.RokonMusic;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts Main under Robolectric (the GL surface's stand-in runs a frame every 16 ms of the
 * looper's clock) and acts on it as a player would: taps, swipes and keys on a 480x800 screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<Main> controller;
	protected Main main;

	@Before
	public void resetGlobals() throws Exception {
		// The game keeps singletons in statics, which outlive a test in Robolectric's sandbox.
		if (HWResourceManager.isLoading()) {
			HWResourceManager.onDeviceLost();
			while (HWResourceManager.isLoading())
				Thread.sleep(5);
		}
		Field preference = GamePreference.class.getDeclaredField("instance");
		preference.setAccessible(true);
		preference.set(null, null);
		AudioController._INSTANCE = null;
		DoodleHelper.handler = null;
		RokonMusic.releasePlayer();
		RokonAudio.mute = false;
		ScoreSubmit.failNextSubmit = false;
		GameCenterPrefences.setIsFirstOpen(true);
		// The music's stand-in: ten minutes long, so that its loop never floods the looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Starts the game and runs it until the main menu is loaded. */
	protected Main start() throws Exception {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		waitLoaded();
		return main;
	}

	/** Starts the game, presses Play and runs the countdown: the plate is up with the first goods. */
	protected ImpScene play() throws Exception {
		start();
		tap(R.id.playbutton);
		waitLoaded();
		seconds(4);
		return main.scene;
	}

	/**
	 * Runs frames until no resource is loading (the loader works on a thread of its own), then
	 * the frames that lay out the screen.
	 */
	protected void waitLoaded() throws Exception {
		do {
			frames(1);
			Thread.sleep(1);
		} while (HWResourceManager.isLoading());
		frames(2);
	}

	protected void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
	}

	protected void seconds(double s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (s * 1000)));
	}

	protected UIView currentUI() throws Exception {
		return GameLauncher.currentUI(main);
	}

	/** The view with the id in the main menu or the game UI. */
	protected UIView view(int id) {
		UIView v = main.ui_mainmenu.findViewById(id);
		return v != null ? v : main.ui_game.findViewById(id);
	}

	/** The text that a TextView of the game shows. */
	protected String text(int id) throws Exception {
		Field text = TextView.class.getDeclaredField("text");
		text.setAccessible(true);
		return String.valueOf(text.get(view(id)));
	}

	/** True when the view and all the groups that hold it are visible. */
	protected static boolean shown(UIView v) {
		for (; v != null; v = v.getParent()) {
			if (!v.isVisible())
				return false;
		}
		return true;
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		main.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at a point of the 480x800 screen, then a frame. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** Taps the centre of a view of the current UI. */
	protected void tap(UIView v) {
		tap((v.getScreenX(0, 0) + 1) * 240, (1 - v.getScreenY(0, 0)) * 400);
	}

	protected void tap(int id) {
		tap(view(id));
	}

	/** A swipe on the 480x800 screen, then a frame. */
	protected void swipe(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_UP, x1, y1);
		frames(1);
	}

	protected void key(int keyCode) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(1);
	}

	/** Whether the sound effect sound/name was played since the last clearSounds. */
	protected boolean soundPlayed(String name) throws Exception {
		try (AssetFileDescriptor sound = main.getAssets().openFd("sound/" + name)) {
			return soundPool().wasPathPlayed("asset@" + sound.getStartOffset());
		}
	}

	protected void clearSounds() {
		soundPool().clearPlayed();
	}

	private ShadowSoundPool soundPool() {
		return Shadow.extract(RokonAudio.singleton.getSoundPool());
	}

	protected boolean musicPlaying() {
		return RokonMusic.getMediaPlayer() != null && RokonMusic.getMediaPlayer().isPlaying();
	}
}
