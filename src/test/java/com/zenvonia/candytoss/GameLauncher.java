package com.zenvonia.candytoss;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.UIViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game under Robolectric as a launcher would, lets it run for -Dseconds of game time
 * (10 by default) and prints, each second, what it shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		long seconds = Long.getLong("seconds", 10);
		for (int s = 1; s <= seconds; s++) {
			// Frames at their real pace: the resource loader works on a thread of its own.
			for (int frame = 0; frame < 62; frame++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				Thread.sleep(16);
			}
			StringBuilder sb = new StringBuilder();
			if (HWResourceManager.isLoading())
				sb.append("loading");
			else
				describe(main, currentUI(main), sb);
			System.out.println(s + "s: " + sb);
		}
	}

	/** The UI that the activity shows now. */
	static UIView currentUI(Main main) throws Exception {
		Field view = GameActivity.class.getDeclaredField("mView");
		view.setAccessible(true);
		return (UIView) view.get(main);
	}

	/** The ids of the visible views, nested as they are shown. */
	static void describe(Main main, UIView view, StringBuilder sb) {
		if (!view.isVisible())
			return;
		if (view.getId() > 0)
			sb.append(main.getResources().getResourceEntryName(view.getId())).append(' ');
		if (view instanceof UIViewGroup) {
			UIViewGroup group = (UIViewGroup) view;
			if (view.getId() > 0 && group.getChildCount() > 0)
				sb.append("[ ");
			for (int i = 0; i < group.getChildCount(); i++)
				describe(main, group.getChildAt(i), sb);
			if (view.getId() > 0 && group.getChildCount() > 0)
				sb.append("] ");
		}
	}
}
