package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Throws at level 1, swiped on the screen: where a swipe must start, where its path lands (the
 * boy's mouth, his face, the table) and when the next throw is taken.
 */
public class ThrowRulesTest extends GameTestBase {
	private ImpScene scene;

	/** Plays until the countdown is over: the boy has walked in to x 0, the goods are up at y 340. */
	private void playUntilTheGoodsAreUp() throws Exception {
		scene = play();
		assertEquals(0, scene.boy.getX(), 0);
		assertEquals(340, scene.upsizegoods.getY(), 0);
	}

	@Test
	public void aSwipeInTheMouthsBandIsPulledTowardsTheMouth() throws Exception {
		playUntilTheGoodsAreUp();
		// 0.4 up snaps to the mouth's path: at step 53 y is -119, in the mouth's -120..-90; the
		// 120 pixels sideways shrink to 24, which puts x at 17.5 there, in -20..20
		swipe(240, 750, 360, 430);
		seconds(2);
		assertEquals(1, scene.throwtimes);
		assertEquals(50, scene.timeandlevel.getScore());
	}

	@Test
	public void aSwipeThatStartsOffThePlateOrGoesDownThrowsNothing() throws Exception {
		playUntilTheGoodsAreUp();
		// the plate's band: x 168..364.8, y 656..792 of the 480x800 screen
		swipe(240, 650, 240, 250);
		swipe(240, 795, 240, 395);
		swipe(165, 750, 165, 350);
		swipe(368, 750, 368, 350);
		swipe(240, 750, 240, 790);
		seconds(1);
		assertEquals(0, scene.throwtimes);
		assertEquals(340, scene.upsizegoods.getY(), 0);
		swipe(172, 660, 172, 260);
		assertEquals(1, scene.throwtimes);
	}

	@Test
	public void aThrowIsRefusedWhileTheGoodsFlyAndTakenOnceThePlateIsBackUp() throws Exception {
		playUntilTheGoodsAreUp();
		swipe(240, 750, 240, 430);
		frames(10);
		swipe(240, 750, 240, 430);
		assertEquals(1, scene.throwtimes);
		// the plate goes down, comes back up with the next goods in about 60 frames
		seconds(1.5);
		swipe(240, 750, 240, 430);
		assertEquals(2, scene.throwtimes);
	}

	@Test
	public void aThrowTakenOnceThePlateIsUpLeavesThePathOfTheGoodsStillFlying() throws Exception {
		playUntilTheGoodsAreUp();
		// lands on the boy's face, as below; the short throw after it lands on the table
		swipe(240, 750, 240, 270);
		for (int i = 0; i < 200 && scene.canthrow; i++)
			frames(1);
		swipe(240, 750, 240, 702);
		assertEquals(2, scene.throwtimes);
		seconds(2);
		assertEquals(1, scene.boy.gauzeindex);
	}

	@Test
	public void aShortThrowThatMissesTheBoxesReboundsOffTheTable() throws Exception {
		playUntilTheGoodsAreUp();
		// lands at x 0, y 207: at box height (screen y 0.43), away from both boxes
		swipe(240, 750, 240, 702);
		for (int i = 0; i < 120 && !scene.upswapgoods.isVisible(); i++)
			frames(1);
		assertTrue(scene.upswapgoods.isVisible());
		float y = scene.upswapgoods.getY();
		frames(3);
		assertTrue(scene.upswapgoods.getY() > y);
		assertEquals(0, scene.timeandlevel.getScore());
	}

	@Test
	public void aStrongThrowLandingOnTheFacePastesGauzeOnTheBoy() throws Exception {
		playUntilTheGoodsAreUp();
		// 0.6 up: 37 steps of 1.8 i - 42.86 sum to -387, y -47 in the face's -80..10; at step 53
		// the goods are at -185, above the mouth
		swipe(240, 750, 240, 270);
		seconds(2);
		assertEquals(1, scene.boy.gauzeindex);
		assertTrue(scene.boy.hitface);
		assertEquals(0, scene.timeandlevel.getScore());
	}
}
