/*
 * Tests Main's trailer handling through GameActivity. A trailer asked for while another runs
 * waits, counted in pendingTrailerCount, and plays after it in request order. clearTrailer drops
 * the queue and freezes the running trailer. The pause button parks the running trailer until
 * resume, while pausing the activity plays it to its end and drops the queue. running lets each
 * test see which trailer, if any, is active frame by frame.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.trailer.Trailer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Main's trailers: one runs at a time, the others wait in a queue; pausing and leaving the app. */
public class TrailerQueueTest extends GameTestBase {

	/**
	 * Returns null when no trailer runs. The field is private, so it is read by reflection.
	 */
	private Trailer running() throws Exception {
		Field current = GameActivity.class.getDeclaredField("currentTrailer");
		current.setAccessible(true);
		return (Trailer) current.get(main);
	}

	@Test
	public void aTrailerAskedForWhileAnotherRunsPlaysAfterItInOrderFromItsOwnSet() throws Exception {
		start();
		main.playTrailer(R.id.trailer_mainmenu_to_highscore);
		main.playTrailer(R.id.trailer_highscore_to_mainmenu);
		// The third request is made while ts_game is the current set.
		main.current_ts = main.ts_game;
		main.playTrailer(R.id.trailer_bonustime);
		// as after Game over > Menu: the set changes once the request is made
		main.current_ts = main.ts_mainmenu;
		// There are three requests but two waiting: the first started at once and is not counted.
		assertEquals(2, main.pendingTrailerCount);
		frames(1);
		assertTrue(shown(view(R.id.id_highscore_panel)));
		assertFalse(shown(view(R.id.mainmenu_panel)));

		List<Integer> order = new ArrayList<Integer>();
		// The loop is capped at 300 frames, so a queue that never drains fails the assertion
		// instead of hanging. An id is recorded only when it differs from the last one, giving one
		// entry per trailer.
		for (int i = 0; i < 300 && running() != null; i++) {
			int id = running().getId();
			if (order.isEmpty() || order.get(order.size() - 1) != id)
				order.add(id);
			frames(1);
		}
		assertEquals(Arrays.asList(R.id.trailer_mainmenu_to_highscore,
				R.id.trailer_highscore_to_mainmenu, R.id.trailer_bonustime), order);
		assertTrue(shown(view(R.id.mainmenu_panel)));
		assertFalse(view(R.id.id_highscore_panel).isVisible());
		assertEquals(0, main.pendingTrailerCount);
	}

	@Test
	public void clearingDropsTheQueueAndStopsTheRunningTrailerWhereItIs() throws Exception {
		start();
		main.playTrailer(R.id.trailer_mainmenu_to_highscore);
		main.playTrailer(R.id.trailer_highscore_to_mainmenu);
		frames(5);
		AnimationView submit = (AnimationView) view(R.id.id_highscore_submit);
		float alpha = submit.getAlpha(); // fading in over 300 ms
		assertTrue(alpha > 0 && alpha < 1);
		main.clearTrailer();
		assertNull(running());
		assertEquals(0, main.pendingTrailerCount);
		seconds(1);
		// With a delta of 0, a second later the alpha has not moved at all, so the cleared trailer
		// was stopped where it was, not run to its end.
		assertEquals(alpha, submit.getAlpha(), 0);
		assertTrue(shown(view(R.id.id_highscore_panel)));
		assertFalse(view(R.id.mainmenu_panel).isVisible());
	}

	@Test
	public void pausingParksTheRunningTrailerAndResumingRunsItOn() throws Exception {
		start();
		tap(R.id.playbutton);
		waitLoaded();
		frames(5);
		Trailer countdown = running();
		assertEquals(R.id.trailer_countdown, countdown.getId());
		tap(R.id.pausepause);
		// Pausing leaves no current trailer, yet the very same object comes back on resume and
		// finishes the countdown.
		assertNull(running());
		seconds(4);
		assertFalse(main.scene.readytrailerend);
		assertTrue(shown(view(R.id.gameui_countdown)));
		tap(R.id.id_pause_resume);
		assertSame(countdown, running());
		seconds(4);
		assertTrue(main.scene.readytrailerend);
		assertFalse(view(R.id.gameui_countdown).isVisible());
	}

	@Test
	public void leavingTheAppPlaysTheRunningTrailerToItsEndAndDropsTheQueue() throws Exception {
		start();
		tap(R.id.playbutton);
		waitLoaded();
		frames(5);
		assertEquals(R.id.trailer_countdown, running().getId());
		main.playTrailer(R.id.trailer_levelup);
		// Pausing the activity ends the countdown at once, and the queued levelup trailer never
		// shows.
		controller.pause();
		assertNull(running());
		assertEquals(0, main.pendingTrailerCount);
		assertTrue(main.scene.readytrailerend);
		assertFalse(view(R.id.gameui_countdown).isVisible());
		assertFalse(view(R.id.gameui_levelup).isVisible());
	}

	@Test
	public void aSoundTriggerWithoutASoundPlaysNothing() throws Exception {
		start();
		clearSounds();
		// An empty attribute set gives the trigger no sound, so update plays none of the countdown
		// sounds.
		new SoundTrigger(main, Robolectric.buildAttributeSet().build(), main).update(0);
		assertFalse(soundPlayed("ready.ogg") || soundPlayed("set.ogg") || soundPlayed("go.ogg"));
	}
}
