/*
 * Runs CubeWallpaper1's engine under Robolectric with native graphics, drawing into a 480 by 800
 * bitmap, and checks pixels as frames advance. Frames come from idling the main looper. The
 * engine's private index and its candy and star position arrays are read by reflection to pick
 * points to sample. Colours are compared with the sky and box sampled from the first frame.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.zenvonia.host.BitmapSurfaceHolder;
import com.zenvonia.host.ShadowWallpaperEngine;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/** The live wallpaper draws the toss into the box, then the star burst. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	private WallpaperService.Engine engine;
	private final BitmapSurfaceHolder surface = new BitmapSurfaceHolder(480, 800);

	/**
	 * Reads a private field of the engine's runtime class; engine must be set first.
	 */
	private Object field(String name) throws Exception {
		Field f = engine.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(engine);
	}

	/** Runs frames until the engine is about to draw frame index, then draws it. */
	private void drawFrameIndex(int index) throws Exception {
		// If a 40 ms step skips past the target index, the equality check fails. The final idle
		// draws that frame.
		while ((Integer) field("index") < index)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		assertEquals(index, (int) (Integer) field("index"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
	}

	@Test
	public void drawsTheCandyFlyingIntoTheBoxThenTheStarsFrameAfterFrame() throws Exception {
		WallpaperService service = Robolectric.setupService(CubeWallpaper1.class);
		engine = service.onCreateEngine();
		((ShadowWallpaperEngine) Shadow.extract(engine)).setSurfaceHolder(surface);
		engine.onCreate(surface);
		engine.onSurfaceChanged(surface, 0, 480, 800);
		engine.onVisibilityChanged(true);
		// Every frame is drawn into this same bitmap, so later reads see the latest frame.
		Bitmap frame = surface.getFrame();
		int sky = frame.getPixel(5, 5);
		int box = frame.getPixel(245, 280);
		assertNotEquals(sky, box);

		float[] candyX = (float[]) field("candyX"), candyY = (float[]) field("candyY");
		drawFrameIndex(20);
		int candy = frame.getPixel((int) candyX[20] + 25, (int) candyY[20] + 17);
		assertNotEquals(sky, candy);
		assertNotEquals(box, candy);
		// By frame 20, the point where the candy was at frame 5 shows sky again.
		assertEquals(sky, frame.getPixel((int) candyX[5] + 25, (int) candyY[5] + 17));

		float[][] starX = (float[][]) field("starX"), starY = (float[][]) field("starY");
		// The star's position is taken before drawing. After frame 81 the index wraps to 0, and
		// that pixel has changed.
		int x = (int) starX[3][20] + 12, y = (int) starY[3][20] + 12;
		drawFrameIndex(60);
		int star = frame.getPixel(x, y);
		drawFrameIndex(81);
		assertEquals(0, (int) (Integer) field("index"));
		assertNotEquals(star, frame.getPixel(x, y));
	}
}
