package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.doodlemobile.basket.graphics.Font;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.UILayout;
import com.doodlemobile.basket.ui.UIView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Layout and hit testing of the game's screens: frames from layout attributes, touches to the
 * top-most visible child that takes them, and on to the scene when the UI takes none.
 */
public class UiRulesTest extends GameTestBase {

	@Test
	public void aViewsFrameComesFromItsAnchorsAndOffsetsAndBoundsItsTouches() throws Exception {
		start();
		// layout_ry="90.0" layout_width="240.0" layout_height="80.0", centred on its panel
		UIView options = view(R.id.optionbutton);
		assertEquals(-120, options.getLeft(), 0);
		assertEquals(50, options.getTop(), 0);
		assertEquals(240, options.getMeasuredWidth(), 0);
		assertEquals(80, options.getMeasuredHeight(), 0);
		assertEquals(0, options.getScreenX(0, 0), 0);
		assertEquals(-0.225f, options.getScreenY(0, 0), 1e-6f);
		// parentanchorx 0.5, anchorx -0.5: its left edge rx from the right edge of its 480-wide row
		UIView candy = view(R.id.scorecandy);
		assertEquals(240 + candy.getLayoutParams().rx, candy.getLeft(), 0);
		assertEquals(-20, candy.getTop(), 0);
		// the button spans pixels 120..360 by 450..530
		tap(362, 490);
		assertFalse(view(R.id.id_options_panel).isVisible());
		tap(358, 490);
		assertTrue(shown(view(R.id.id_options_panel)));
	}

	@Test
	public void aTextViewIsMeasuredByItsFontAndPlacedByItsAnchor() throws Exception {
		GamePreference preference = GamePreference.getInstance(RuntimeEnvironment.getApplication());
		preference.setGameoverScore(1200);
		preference.saveHighScore();
		start();
		tap(R.id.highscorebutton);
		frames(2);
		Font font = Font.loadResource(main, R.drawable.a_scoresnumberxml);
		UIView score = view(R.id.id_highscore_highscore0);
		assertTrue(font.getTextWidth("1200") > font.getTextWidth("0"));
		assertEquals(font.getTextWidth("1200"), score.getMeasuredWidth(), 0);
		assertEquals(font.getTextHeight("1200"), score.getMeasuredHeight(), 0);
		// layout_rx="110.0" layout_anchorx="0.5": its right edge 110 right of the centre
		assertEquals(110 - score.getMeasuredWidth(), score.getLeft(), 1e-3);
	}

	@Test
	public void aLayoutBuiltInCodeLaysOutAnImageWithNoTextureAndNoLayoutParams() throws Exception {
		start();
		UILayout layout = new UILayout(main);
		ImageView image = new ImageView(main);
		layout.addView(image);
		layout.update(16);
		assertEquals(480, layout.getOrthoWidth(), 0);
		assertEquals(0, image.getMeasuredWidth(), 0);
		assertEquals(0, image.getLeft(), 0);
	}

	@Test
	public void aTouchGoesToTheTopMostVisibleChildAndNeverIntoAHiddenPanel() throws Exception {
		start();
		tap(R.id.highscorebutton);
		// both panels up: the high-score panel's Back (x 10..170, y 200..260) lies on How to
		// play (x -120..120, y 150..230) of the main panel, added before it
		view(R.id.mainmenu_panel).setVisible(true);
		tap(300, 615);
		assertFalse(view(R.id.id_highscore_panel).isVisible());
		assertFalse(view(R.id.id_howtoplay1_panel).isVisible());
		// now Back is hidden, the same tap reaches How to play, whose trailer waits for Back's
		tap(300, 615);
		seconds(0.5);
		assertTrue(shown(view(R.id.id_howtoplay1_panel)));
	}

	@Test
	public void aDisabledButtonDoesNotFire() throws Exception {
		start();
		UIView highscore = view(R.id.highscorebutton);
		float x = (highscore.getScreenX(0, 0) + 1) * 240;
		float y = (1 - highscore.getScreenY(0, 0)) * 400;
		// two taps handled in one frame: the first opens the high-score panel and disables the
		// button while it is still shown, so the second asks for no second trailer
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
		assertTrue(shown(view(R.id.id_highscore_panel)));
		assertFalse(main.highscore.isEnabled());
		assertEquals(0, main.pendingTrailerCount);
	}

	@Test
	public void aTouchTheUiDoesNotTakeReachesTheSceneInScreenUnits() throws Exception {
		start();
		tap(R.id.playbutton);
		waitLoaded();
		tap(360, 600);
		assertEquals(0.25f, main.scene.beginx, 1e-6f);
		assertEquals(0.25f, main.scene.beginy, 1e-6f);
		tap(0, 0);
		assertEquals(-0.5f, main.scene.beginx, 1e-6f);
		assertEquals(-0.5f, main.scene.beginy, 1e-6f);
		tap(R.id.pausepause);
		assertTrue(shown(main.pausemenu));
		assertEquals(-0.5f, main.scene.beginx, 1e-6f);
	}
}
