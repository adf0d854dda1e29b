/*
 * Exercises a running game through GameTestBase. play() returns the ImpScene once a game is under
 * way, and throwGoods swipes up from the plate and waits for the throw to resolve. Tests read
 * scene fields such as timeandlevel, bird, boxes, upsizegoods and paused directly. They call
 * TimeAndLevel.isLevelUp to jump the score to states such as the bird's appearance or a level
 * change.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.TextView;

import java.lang.reflect.Field;

import org.junit.Test;

/** Play, throw, the clock and game over, pause, play again. */
public class PlayTest extends GameTestBase {
	/** A swipe up from the plate; dx and dy in pixels of the 480x800 screen. */
	private void throwGoods(float dx, float dy) {
		// The swipe starts at (240, 750) on the plate. dy counts upward, so the end y is 750 - dy.
		swipe(240, 750, 240 + dx, 750 - dy);
		// 80 frames let the throw fly and its score or effect settle.
		frames(80);
	}

	@Test
	public void playShowsTheGameAndTheCountdownThenTheClockRunsAndThePlateBringsGoods() throws Exception {
		start();
		clearSounds();
		tap(R.id.playbutton);
		waitLoaded();
		assertSame(main.ui_game, currentUI());
		assertTrue(shown(view(R.id.gameui_countdown)));
		// readytrailerend stays false while the ready-set-go countdown runs. The countdown takes
		// about 3.2 s.
		assertFalse(main.scene.readytrailerend);
		seconds(3.2);
		assertFalse(shown(view(R.id.gameui_countdown)));
		assertTrue(soundPlayed("ready.ogg") && soundPlayed("set.ogg") && soundPlayed("go.ogg"));
		// The clock starts at 1:30, and two seconds later it reads 1:28.
		assertEquals("1:30", text(R.id.timeleft));
		seconds(2);
		assertEquals("1:28", text(R.id.timeleft));
		// Once up, the plate rests at y 350 carrying the next goods.
		assertEquals(350, main.scene.spriplate.getY(), 0);
		assertTrue(main.scene.upsizegoods.isVisible());
	}

	@Test
	public void throwsScoreInTheMouthInTheBoxAndAtTheBirdAndRaiseTheLevel() throws Exception {
		ImpScene scene = play();
		throwGoods(0, 320);
		assertEquals(50, scene.timeandlevel.getScore());
		assertEquals("50", text(R.id.id_boyscore_value));
		frames(40);
		// A mouth hit scores 50 and, 40 frames later, shows the first heart.
		assertTrue(scene.sheart.spriheart[0].isVisible());

		// Which box stands on the right is found by probing hitBox there. The throw is aimed at
		// that box, or otherwise at the left one. A box hit adds 150, taking the score from 50 to
		// 200.
		boolean right = scene.rightbox.hitBox(163, 190);
		throwGoods(right ? 163 : -195, 48);
		assertEquals(200, scene.timeandlevel.getScore());
		assertEquals("150", text(right ? R.id.id_rightboxscore_value : R.id.id_leftboxscore_value));
		assertTrue(scene.boxstar[0].isVisible());

		// 200 + 300 = 500, the score at which the bird comes. 150 frames give it time to appear.
		scene.timeandlevel.isLevelUp(300);
		frames(150);
		int remaining = scene.timeandlevel.getRemaintime();
		// The aim depends on the bird's colour: 230 to the right for the yellow one, -130 for the
		// other.
		throwGoods(scene.bird.getSprite().getAction() == R.id.yellowbird ? 230 : -130, 680);
		assertTrue(scene.bird.hitbird);
		assertTrue(shown(view(R.id.gameui_bonustime)));
		// Hitting the bird shows the bonus-time view and adds at least 12 seconds to the clock.
		assertTrue(scene.timeandlevel.getRemaintime() >= remaining + 12);
		// the next bird, blue, without the hit pose of this one
		do
			scene.bird.reset();
		while (scene.bird.getSprite().getAction() != R.id.bluebird);
		assertFalse(scene.bird.getBackSprite().isVisible());

		// 500 + 450 = 950, so the next mouth throw's 50 reaches 1000. That is level 2, and the
		// level view's action becomes R.id.two.
		scene.timeandlevel.isLevelUp(450);
		seconds(2);
		throwGoods(0, 320);
		assertEquals(1000, scene.timeandlevel.getScore());
		assertEquals(2, scene.timeandlevel.getLevel());
		assertTrue(shown(view(R.id.gameui_levelup)));
		assertEquals(R.id.two, ((AnimationView) view(R.id.level)).getAction());
	}

	@Test
	public void theHintButtonSwapsTheGoodsOnThePlateForTheOnesItShows() throws Exception {
		ImpScene scene = play();
		AnimationView hint = (AnimationView) view(R.id.hintbutton);
		assertEquals(R.id.hintcandy, hint.getAction());
		AnimationSprite before = scene.upsizegoods;
		tap(R.id.hintbutton);
		// The tap hides the current goods at once. After 50 frames a different sprite with a candy
		// action is up on the plate, and the hint button shows the cane.
		assertFalse(before.isVisible());
		frames(50);
		int goods = scene.upsizegoods.getAction();
		assertTrue(goods == R.id.goodspinkcandy || goods == R.id.goodsbluecandy
				|| goods == R.id.goodsredcandy || goods == R.id.goodsyellowcandy);
		assertNotSame(before, scene.upsizegoods);
		assertEquals(R.id.hintcane, hint.getAction());
		assertTrue(scene.upsizegoods.isVisible());
		assertEquals(350, scene.spriplate.getY(), 0);
	}

	@Test
	public void theClockTurnsRedForTheLastTenSecondsThenGameOverShowsAndSavesTheScore() throws Exception {
		play();
		throwGoods(0, 320);
		seconds(81);
		// TextView's font field is private, so reflection reads which font the clock draws with.
		// It must be the cached red one by this point.
		Field font = TextView.class.getDeclaredField("font");
		font.setAccessible(true);
		assertSame(main.getCachedResource(R.drawable.a_red), font.get(view(R.id.timeleft)));
		assertFalse(shown(view(R.id.id_gameover_panel)));
		// Ten more seconds reach 0:00. Game over then shows, the pause button is disabled and the
		// game-over sound plays.
		seconds(10);
		assertEquals("0:00", text(R.id.timeleft));
		assertTrue(shown(view(R.id.id_gameover_panel)));
		assertFalse(((Button) view(R.id.pausepause)).isEnabled());
		assertTrue(soundPlayed("gameover.ogg"));
		// One mouth throw gives a score of 50, one candy, 100 percent and level 1.
		assertEquals("50", text(R.id.id_gameover_yourscore));
		assertEquals("50", text(R.id.id_gameover_highscore));
		assertEquals("1", text(R.id.id_gameover_candynumber));
		assertEquals("100", text(R.id.id_gameover_pct));
		assertEquals("1", text(R.id.id_gameover_level));

		tap(R.id.id_gameover_menu);
		waitLoaded();
		assertSame(main.ui_mainmenu, currentUI());
		controller.pause().stop().destroy();
		// Globals are reset before the new start. The high-score panel then showing 50 proves game
		// over saved the score.
		resetGlobals();
		start();
		tap(R.id.highscorebutton);
		frames(40);
		assertEquals("50", text(R.id.id_highscore_highscore0));
	}

	@Test
	public void pauseStopsTheGameUntilResumeAndRestartOrMenuLeaveIt() throws Exception {
		ImpScene scene = play();
		tap(R.id.pausepause);
		assertTrue(shown(view(R.id.id_pause_panel)));
		assertFalse(musicPlaying());
		String clock = text(R.id.timeleft);
		seconds(3);
		// While paused, the clock text does not change over three seconds. Resume restarts the
		// clock and the music.
		assertEquals(clock, text(R.id.timeleft));
		tap(R.id.id_pause_resume);
		assertFalse(shown(view(R.id.id_pause_panel)));
		assertTrue(musicPlaying());
		seconds(2);
		assertNotEquals(clock, text(R.id.timeleft));

		// Back opens the pause panel and a second back closes it.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(shown(view(R.id.id_pause_panel)));
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(shown(view(R.id.id_pause_panel)));
		key(KeyEvent.KEYCODE_MENU);
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(shown(view(R.id.id_pause_panel)));

		// Restart hides the panel, shows the countdown within two frames and sets the clock back
		// to 1:30.
		tap(R.id.id_pause_restart);
		assertFalse(shown(view(R.id.id_pause_panel)));
		frames(2);
		assertTrue(shown(view(R.id.gameui_countdown)));
		seconds(3.2);
		assertEquals("1:30", text(R.id.timeleft));

		// Stopping the activity stops the music. After restart and resume, the game comes back
		// paused with its panel shown.
		controller.pause().stop();
		assertFalse(musicPlaying());
		controller.restart().resume();
		frames(2);
		assertTrue(shown(view(R.id.id_pause_panel)));
		assertTrue(scene.paused);

		tap(R.id.id_pause_menu);
		waitLoaded();
		assertSame(main.ui_mainmenu, currentUI());
		assertTrue(shown(view(R.id.mainmenu_panel)));
	}

	@Test
	public void playAgainAfterGameOverStartsANewGameWithTheCountdown() throws Exception {
		ImpScene scene = play();
		throwGoods(0, 320);
		// One throw and 91 seconds run the clock out. Play again then resets the score to 0,
		// re-enables pause and runs the countdown and clock from 1:30.
		seconds(91);
		assertTrue(shown(view(R.id.id_gameover_panel)));
		tap(R.id.id_gameover_playagain);
		frames(2);
		assertFalse(shown(view(R.id.id_gameover_panel)));
		assertTrue(shown(view(R.id.gameui_countdown)));
		assertEquals(0, scene.timeandlevel.getScore());
		assertTrue(((Button) view(R.id.pausepause)).isEnabled());
		seconds(3.2);
		assertEquals("1:30", text(R.id.timeleft));
		seconds(2);
		assertEquals("1:28", text(R.id.timeleft));
	}
}
