/*
 * Drives the main menu through GameTestBase's helpers: start, tap, key, frames, seconds, view and
 * shown. Each panel change is followed by TRAILER frames so its transition can finish before
 * visibility is checked. The tests cover the loading start, the options toggles kept across
 * restarts, the high-score panel and its submission to the game center, the how-to-play pages and
 * the back key.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.ScoreSubmit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and the main menu's panels. */
public class MenuTest extends GameTestBase {
	/**
	 * The number of frames given to a panel transition before the test checks which panels are
	 * shown.
	 */
	private static final int TRAILER = 40;

	@Test
	public void startLoadsThenShowsTheMenuWithScrollingScoreIconsAndMusic() throws Exception {
		// The activity is built here instead of through start(), so the test can see loading still
		// under way before waitLoaded.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		assertTrue(HWResourceManager.isLoading());
		waitLoaded();
		assertSame(main.ui_mainmenu, currentUI());
		assertTrue(shown(view(R.id.playbutton)));
		assertFalse(shown(view(R.id.id_highscore_panel)));
		// The score candy's rx is read before and after 10 frames. It must drop by more than 4,
		// meaning the icon moved left.
		float rx = view(R.id.scorecandy).getLayoutParams().rx;
		frames(10);
		assertTrue(view(R.id.scorecandy).getLayoutParams().rx < rx - 4);
		assertTrue(musicPlaying());
	}

	@Test
	public void optionsFlipMusicAndSoundAndAreKeptForTheNextStart() throws Exception {
		start();
		tap(R.id.optionbutton);
		frames(TRAILER);
		assertTrue(shown(view(R.id.id_options_panel)));
		assertFalse(shown(view(R.id.mainmenu_panel)));
		// Sounds are cleared before the tap, so soundPlayed reports only this tap's sound.
		clearSounds();
		tap(R.id.id_options_musicchoice);
		assertTrue(soundPlayed("button.ogg"));
		assertEquals(R.id.optionoffpress, ((Button) view(R.id.id_options_musicchoice)).getAction());
		assertFalse(musicPlaying());
		tap(R.id.id_options_soundchoice);
		assertEquals(R.id.optionoffpress, ((Button) view(R.id.id_options_soundchoice)).getAction());
		clearSounds();
		tap(R.id.id_options_back);
		frames(TRAILER);
		// The back button on the options panel plays no button sound, unlike the toggles.
		assertFalse(soundPlayed("button.ogg"));
		assertTrue(shown(view(R.id.mainmenu_panel)));

		// Destroying and starting a new activity shows that both toggles were kept and reloaded,
		// with the music still off.
		controller.pause().stop().destroy();
		start();
		assertEquals(R.id.optionoffpress, ((Button) view(R.id.id_options_musicchoice)).getAction());
		assertEquals(R.id.optionoffpress, ((Button) view(R.id.id_options_soundchoice)).getAction());
		assertFalse(musicPlaying());
	}

	@Test
	public void highScoresShowTheStoredTopTenAndSubmitOpensTheScoreService() throws Exception {
		// Scores are saved before start so the panel reads them. The highest, 1200, goes first,
		// 300 second, and unset slots show "0".
		GamePreference preference = GamePreference.getInstance(RuntimeEnvironment.getApplication());
		preference.setGameoverScore(300);
		preference.setGameoverScore(1200);
		preference.saveHighScore();
		start();
		tap(R.id.highscorebutton);
		frames(TRAILER);
		assertTrue(shown(view(R.id.id_highscore_panel)));
		assertEquals("1200", text(R.id.id_highscore_highscore0));
		assertEquals("300", text(R.id.id_highscore_highscore1));
		assertEquals("0", text(R.id.id_highscore_highscore9));

		tap(R.id.id_highscore_submit);
		// Submit shows a progress dialog that closes within about a second. It then starts an
		// activity whose "classname" extra names the target screen.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		seconds(1);
		assertFalse(progress.isShowing());
		Intent service = shadowOf(main).getNextStartedActivity();
		assertEquals("com.doodlemobile.gamecenter.ProfileActivity", service.getStringExtra("classname"));
		// The started intent is run as a GameCenterActivity to check that its first content view
		// shows the submitted 1200.
		GameCenterActivity screen = Robolectric.buildActivity(GameCenterActivity.class, service)
				.setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("1200"));

		// The second submit goes to the leaderboard instead of the profile.
		tap(R.id.id_highscore_submit);
		seconds(1);
		assertEquals("com.doodlemobile.gamecenter.LeaderBoardActivity",
				shadowOf(main).getNextStartedActivity().getStringExtra("classname"));

		// This static flag makes the next submit fail. In that case no activity starts and a toast
		// reports the failure.
		ScoreSubmit.failNextSubmit = true;
		tap(R.id.id_highscore_submit);
		seconds(1);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Submit Score Failed..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void howToPlayGoesToPageTwoAndBackAndToTheMenu() throws Exception {
		start();
		tap(R.id.howtoplaybutton);
		frames(TRAILER);
		assertTrue(shown(view(R.id.id_howtoplay1_panel)));
		tap(R.id.id_howtoplay1_next);
		frames(TRAILER);
		assertTrue(shown(view(R.id.id_howtoplay2_panel)));
		assertFalse(shown(view(R.id.id_howtoplay1_panel)));
		tap(R.id.id_howtoplay2_back);
		frames(TRAILER);
		assertTrue(shown(view(R.id.id_howtoplay1_panel)));
		tap(R.id.id_howtoplay1_next);
		frames(TRAILER);
		tap(R.id.id_howtoplay2_menu);
		frames(TRAILER);
		assertTrue(shown(view(R.id.mainmenu_panel)));
		assertFalse(shown(view(R.id.id_howtoplay2_panel)));
	}

	@Test
	public void backOnAPanelReturnsToTheMenuAndOnTheMenuClosesTheApp() throws Exception {
		start();
		// Each row holds the menu button to tap and the panel it opens.
		int[][] panels = { { R.id.highscorebutton, R.id.id_highscore_panel },
				{ R.id.optionbutton, R.id.id_options_panel },
				{ R.id.howtoplaybutton, R.id.id_howtoplay1_panel } };
		for (int[] panel : panels) {
			tap(panel[0]);
			frames(TRAILER);
			assertTrue(shown(view(panel[1])));
			key(KeyEvent.KEYCODE_BACK);
			frames(TRAILER);
			assertFalse(shown(view(panel[1])));
			assertTrue(shown(view(R.id.mainmenu_panel)));
		}
		// Back on the main menu itself finishes the activity.
		assertFalse(main.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}
}
