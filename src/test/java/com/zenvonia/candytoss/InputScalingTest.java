/*
 * Checks how MotionHelper maps raw touch coordinates into the game's 480x800 space.
 * Main.onSurfaceChanged sets the static globalMotionAdjust and globalMotionFactor fields, and
 * MotionHelper.assign applies them to a MotionEvent. Because those fields are static and shared
 * with every other test, their values are captured before each test and restored afterwards.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.doodlemobile.basket.GLHelper;
import com.doodlemobile.basket.util.MotionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touches on any surface size land in the game's 480x800 space, letterboxed to 3:5. */
@RunWith(RobolectricTestRunner.class)
public class InputScalingTest {
	/**
	 * JUnit makes a new instance for each test method. These initializers therefore capture the
	 * statics before the test changes them.
	 */
	private final float adjustX = MotionHelper.globalMotionAdjustX;
	private final float adjustY = MotionHelper.globalMotionAdjustY;
	private final float factorX = MotionHelper.globalMotionFactorX;
	private final float factorY = MotionHelper.globalMotionFactorY;

	@After
	public void restoreStatics() {
		MotionHelper.globalMotionAdjustX = adjustX;
		MotionHelper.globalMotionAdjustY = adjustY;
		MotionHelper.globalMotionFactorX = factorX;
		MotionHelper.globalMotionFactorY = factorY;
	}

	private static MotionHelper touch(float x, float y) {
		// The helper is read after the event is recycled, so the test relies on assign having
		// already taken the coordinates.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionHelper motion = new MotionHelper();
		motion.assign(event);
		event.recycle();
		return motion;
	}

	private static void assertMaps(float x, float y, float gameX, float gameY) {
		MotionHelper motion = touch(x, y);
		assertEquals(gameX, motion.getX(), 0.01f);
		assertEquals(gameY, motion.getY(), 0.01f);
	}

	@Test
	public void theCornersOfTheLetterboxedViewportMapToTheCornersOf480x800() {
		Main main = new Main();
		// tall: the 720x1200 viewport sits 40 pixels below the top
		main.onSurfaceChanged(GLHelper.gl, 720, 1280);
		assertMaps(0, 40, 0, 0);
		assertMaps(720, 1240, 480, 800);
		// wide: the 432x720 viewport sits 424 pixels right of the left edge
		main.onSurfaceChanged(GLHelper.gl, 1280, 720);
		assertMaps(424, 0, 0, 0);
		assertMaps(856, 720, 480, 800);
		// exact: touches pass unchanged
		main.onSurfaceChanged(GLHelper.gl, 480, 800);
		assertMaps(123, 456, 123, 456);
	}

	@Test
	public void resetGoesBackToTheAssignedPointAfterOffsetAndScale() {
		// The assigned point is x * factor + adjust: 100 * 0.5 + 10 = 60 and 200 * 0.5 + 10 = 110.
		// Offset then gives 10 and 10, and scaling by 2 and 3 gives 20 and 30. reset restores 60
		// and 110.
		MotionHelper.globalMotionFactorX = MotionHelper.globalMotionFactorY = 0.5f;
		MotionHelper.globalMotionAdjustX = MotionHelper.globalMotionAdjustY = 10;
		MotionHelper motion = touch(100, 200);
		motion.offsetLocation(-50, -100);
		motion.scaleLocation(2, 3);
		assertEquals(20, motion.getX(), 0);
		assertEquals(30, motion.getY(), 0);
		motion.reset();
		assertEquals(60, motion.getX(), 0);
		assertEquals(110, motion.getY(), 0);
	}
}
