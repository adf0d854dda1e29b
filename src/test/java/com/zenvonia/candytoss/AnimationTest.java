/*
 * Loads the boy's animation and advances its state by hand with tick, checking the frame and
 * action it reports.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;

import com.doodlemobile.basket.graphics.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Actions of the boy's animation (res/drawable/a_boyactor.xml) step through their frames. */
@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
	/**
	 * JUnit makes a new instance per test method, so each test gets a fresh state.
	 */
	private final Animation.State state = Animation
			.loadResource(Robolectric.buildActivity(Main.class).get(), R.drawable.a_boyactor).createState();

	@Test
	public void aLoopingActionShowsEachStepForItsTimeThenStartsOver() {
		// boyopen: frame 1 for 300 ms, frame 2 for 300 ms
		state.changeAction(R.id.boyopen);
		state.tick(299);
		assertEquals(1, state.getFrameId());
		state.tick(1);
		assertEquals(2, state.getFrameId());
		state.tick(300);
		assertEquals(1, state.getFrameId());
		// Time totals 1250 ms; with a 600 ms loop that is 50 ms into frame 1.
		state.tick(650);
		assertEquals(1, state.getFrameId());
		state.tick(250);
		assertEquals(2, state.getFrameId());
	}

	@Test
	public void aNonLoopingActionGoesOnToItsNextActionWhenDone() {
		// boyeat: frames 3, 4, 3, 4 for 150 ms each, then boyopen
		state.changeAction(R.id.boyeat);
		// Four 150 ms frames end at 600, so at 599 frame 4 still shows.
		state.tick(599);
		assertEquals(R.id.boyeat, state.getAction());
		assertEquals(4, state.getFrameId());
		state.tick(1);
		assertEquals(R.id.boyopen, state.getAction());
		assertEquals(1, state.getFrameId());
	}

	@Test
	public void anActionTheAnimationLacksShowsNoFrame() {
		state.changeAction(R.id.girlstay);
		state.tick(100);
		assertEquals(-1, state.getFrameId());
	}
}
