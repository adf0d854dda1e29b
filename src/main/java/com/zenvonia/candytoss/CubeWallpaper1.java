/*
 * Live wallpaper whose engine redraws every 40 ms: a stretched background, a box, then one frame
 * of an 82-frame cycle. Frames 0–39 move a shrinking candy along a toss path, frames 40–80 draw 20
 * stars along burst paths, and frame 81 resets the cycle. Both sets of paths are computed once in
 * the engine constructor. onSurfaceChanged decodes the bitmaps and creates mRandom, which
 * drawFrame needs. drawFrame reposts itself through mHandler for as long as mVisible is true.
 */
package com.zenvonia.candytoss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

public class CubeWallpaper1 extends WallpaperService {

	/**
	 * Binds to the Looper of the thread that constructs the service; every redraw is posted
	 * through it.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Set from the surface height in onSurfaceChanged.
	 */
	public int mDisplayMode;
	public final int DISPLAY_HDPI = 1;
	public final int DISPLAY_MDPI = 2;
	public final int DISPLAY_HHDPI = 3;
	Bitmap bitmap = null;

	@Override
	public void onCreate() {

		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new CubeEngine();
	}

	class CubeEngine extends Engine {

		private float mOffset;
		private float mTouchX = -1;
		private float mTouchY = -1;
		private long mStartTime;
		private float mCenterX;
		private float mCenterY;
		private final Paint mPaint = new Paint();
		private final Paint mPaint2 = new Paint();
		private float candyCenterx,candyCentery;
		private boolean mVisible;
		private Bitmap background;
		private Bitmap box;
		private Bitmap candy;
		int mHeight = 0;
		int mWidth = 0;

		/**
		 * Posted with a 40 ms delay by drawFrame, so each run draws one frame and schedules the
		 * next.
		 */
		private final Runnable mDrawCube = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		private Bitmap[] star = new Bitmap[20];
		private Paint[] starpaint = new Paint[20];
		private int index = 0;

		private final float gravity = 1.8f;

		private float candyRotate = 0;
		private RectF rectFCandy = new RectF(159, 800, 159 + 61, 800 + 42);
		private RectF rectFCandyAnimation = new RectF();
		private Matrix matrixCandy = new Matrix();
		/**
		 * Grows by 0.3 per candy frame and is subtracted from the 61x42 size. At index 39 it is
		 * 11.7, so the candy is drawn about 49.3 by 30.3.
		 */
		private float scale = 0;
		private final int sepLen = 50;
		long animationTime = 1000;
		long beginTime = 0;
		/**
		 * One star position per star frame: index 40 to 80 is 41 columns.
		 */
		private final int JLen = 41;
		/**
		 * generateDis replaces each row with an 82-element array.
		 */
		float[][] disX = new float[20][JLen];
		float[][] disY = new float[20][JLen];
		float[][] starX = new float[20][JLen];
		float[][] starY = new float[20][JLen];
		private final int space = 1;
		private float[] moveX = new float[100];
		private float[] moveY = new float[100];
		private float[] sepX = new float[sepLen];
		private float[] sepY = new float[sepLen];
		private float[] candyX = new float[sepLen];
		private float[] candyY = new float[sepLen];
		private Bitmap tBmp;

		CubeEngine() {

			// Trace: the x span 0.25 * 480 gives 120 px. The y span gives an initial speed of -(30
			// + 120/7) ≈ -47.14, which yields 52 frames, minus 11, so 41 steps. Each step moves
			// 120/41 ≈ 2.93 px right and y by i * 1.8 - 47.14. The candy starts at (150, 800),
			// peaks near y 159 at frame 27, then falls.
			getCoordinate(0f, 0.8f, 0.25f, 0.0f, sepX, sepY);
			generateDis();
			for (int i = 0; i < 20; i++) {
				starpaint[i] = new Paint();
				starpaint[i].setAlpha(255);
			}

			final Paint paint = mPaint;
			paint.setColor(0xFFFFFFFF);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.STROKE);

			final Paint paint2 = mPaint2;
			paint2.setColor(0xFFFFFFFF);
			paint2.setAntiAlias(true);
			paint2.setStrokeWidth(2);
			paint2.setStrokeCap(Paint.Cap.ROUND);
			paint2.setStyle(Paint.Style.STROKE);

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			if (tBmp != null && !tBmp.isRecycled()) {
				tBmp.recycle();
			}
			// This decode also gives onSurfaceChanged the bitmap whose size it reads before it
			// decodes again.
			tBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.game_bg, opts);

			if (tBmp != null) {
				mStartTime = SystemClock.elapsedRealtime();
			}

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawCube);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Heights are ints, so each test is exact equality: 480 gives MDPI, 800 gives HDPI and
			// 854 gives HHDPI. Anything taller than 854 counts as HDPI, and any other height
			// counts as MDPI, for example 720.
			if (Math.abs(height - 480) < 1) {
				mDisplayMode = DISPLAY_MDPI;
			} else if (Math.abs(height - 800) < 1) {
				mDisplayMode = DISPLAY_HDPI;
			} else if (Math.abs(height - 854) < 1) {
				mDisplayMode = DISPLAY_HHDPI;
			} else if (height > 854) {
				mDisplayMode = DISPLAY_HDPI;
			} else {
				mDisplayMode = DISPLAY_MDPI;
			}
			float sWidth = (float) tBmp.getWidth() / (float) width;
			float sHeight = (float) tBmp.getHeight() / (float) height;

			mHeight = height;
			mWidth = width;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			// Mutable, so that createScaledBitmap at the same size makes a copy instead of
			// returning the bitmap that is recycled next.
			opts.inMutable = true;
			if (tBmp != null && !tBmp.isRecycled()) {
				tBmp.recycle();
			}
			tBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.game_bg, opts);

			if (tBmp != null) {
				if (background != null && !background.isRecycled()) {
					background.recycle();
				}
				// Stretched to the exact surface size, so the image's aspect ratio is not kept.
				background = Bitmap.createScaledBitmap(tBmp, width, height,
						false);

				if (tBmp != null && !tBmp.isRecycled()) {
					tBmp.recycle();
				}
				if (tBmp != null && !tBmp.isRecycled()) {
					tBmp.recycle();
				}
				tBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.candy, opts);
				if (candy != null && !candy.isRecycled()) {
					candy.recycle();
				}

				candy = Bitmap.createScaledBitmap(tBmp, tBmp.getWidth(),
						tBmp.getHeight(), false);

				if (tBmp != null && !tBmp.isRecycled()) {
					tBmp.recycle();
				}

				tBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.star, opts);
				// Each of the 20 star slots gets its own copy of the same image; fading is done
				// through starpaint, not the bitmaps.
				for (int i = 0; i < 20; i++) {
					star[i] = Bitmap.createScaledBitmap(tBmp, tBmp.getWidth(),
							tBmp.getHeight(), false);
				}
				// Drawn unscaled at fixed pixel position 195,245, just left of the star origin
				// 265,250.
				box = BitmapFactory.decodeResource(getResources(),
						R.drawable.box, opts);

				beginTime = System.currentTimeMillis();
				// drawFrame reads this generator for the star fade, so it must exist before the
				// first frame.
				mRandom = new Random();
				drawFrame();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible stops drawFrame from reposting if a run is already under way.
			mVisible = false;
			mHandler.removeCallbacks(mDrawCube);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			mOffset = xOffset;
			// Every offset change draws a frame at once and restarts the 40 ms schedule, so
			// swiping also advances the animation.
			drawFrame();
		}

		/*
		 * Store the position of the touch event so we can use it for drawing
		 * later
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			// Only drags keep a position; down, up and other actions store -1, which
			// drawTouchPoint treats as no touch.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				mTouchX = event.getX();
				mTouchY = event.getY();
			} else {
				mTouchX = -1;
				mTouchY = -1;
			}
			super.onTouchEvent(event);
		}

		/*
		 * Draw the background, the box and the current frame of the candy
		 * toss or the star burst
		 */

		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					c.save();

					// The full-screen background is drawn first and covers the previous frame.
					c.drawBitmap(background, new Matrix(), mPaint);

					c.drawBitmap(box, 195, 245, null);
					if (index >= 0 && index < 40) {

						rectFCandy.left = candyX[index];
						rectFCandy.top = candyY[index];
						rectFCandy.right = rectFCandy.left + 61 - scale;
						rectFCandy.bottom = rectFCandy.top + 42 - scale;

						// Rotates a tenth of a degree about the candy's top-left corner, only for
						// this draw, because the canvas is restored right after.
						matrixCandy.setRotate(0.1f, candyX[index], candyY[index]);
						c.save();
						c.concat(matrixCandy);

						c.drawBitmap(candy, null, rectFCandy, null);
						c.restore();

						// The index advances only when a canvas was locked. A full cycle is
						// therefore 82 drawn frames, about 3.3 s at 40 ms.
						index++;
						scale += 0.3f;
					} 
					else if (index >= 40 && index < 81) {
						for (int i = 0; i < 20; i++) {
							if (index >= 91)

								if (starpaint[i].getAlpha() < 26) {
									starpaint[i].setAlpha(0);
								} else {
									starpaint[i]
											.setAlpha(starpaint[i].getAlpha()
													- Math.abs(mRandom.nextInt())
													% 25);
								}
							// The column is index - 40, since space is 1. Index 40 reads column 0,
							// the burst origin, and index 80 reads column 40, the last of JLen.
							c.drawBitmap(star[i], starX[i][index - 41 + space],
									starY[i][index - 41 + space], starpaint[i]);
						}

						index++;

					}
					else if(index==81)
					{
						// Frame 81 draws only the background and box, then resets the counters and
						// alphas so the next frame starts a new toss.
						index=0;
						scale=0;
						for (int i = 0; i < 20; i++) {
							starpaint[i].setAlpha(255);
						}
					}

					c.restore();
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}

			// Reschedule the next redraw

			mHandler.removeCallbacks(mDrawCube);
			// Removing before posting keeps at most one pending draw, even when drawFrame is also
			// called from visibility, surface or offset callbacks.
			if (mVisible) {
				mHandler.postDelayed(mDrawCube, 40);
			}
		}

		Random mRandom;

		void drawTouchPoint(Canvas c) {
			if (mTouchX >= 0 && mTouchY >= 0) {
				c.drawCircle(mTouchX, mTouchY, 80, mPaint);
			}
		}

		/**
		 * Each star gets 82 step deltas. Stars 0–9 move right and 10–19 move left. Stars 0 and 10
		 * use the base values dx 1, dy -4 and dis 0.1; the others are random, because nextInt() %
		 * 10 lies in -9..9. That puts dx in 0.1..1.9, dy in -5.8..-2.2 and dis in 0.11..0.29. dy
		 * is the starting vertical delta and dis the amount added per step, so a star climbs and
		 * then falls.
		 */
		private void generateDis() {
			for (int i = 0; i < 20; i++) {
				disX[i] = new float[82];
				disY[i] = new float[82];
			}
			float dx = 1, dy = -4, dis = 0.1f;
			Random mRandom = new Random();
			for (int i = 0; i < 10; i++) {// rightward half
				for (int j = 0; j < 82; j++) {
					disX[i][j] = dx;
					disY[i][j] = dy + j * dis;
				}
				dx = 1 + (mRandom.nextInt() % 10) * 0.1f;
				dy = -4 + (mRandom.nextInt() % 10) * 0.2f;
				dis = 0.2f + (mRandom.nextInt() % 10) * 0.01f;
			}
			dx = 1;
			dy = -4;
			dis = 0.1f;
			for (int i = 10; i < 20; i++) {// leftward half
				for (int j = 0; j < 82; j++) {
					disX[i][j] = -dx;
					disY[i][j] = dy + j * dis;
				}
				dx = 1 + (mRandom.nextInt() % 10) * 0.1f;
				dy = -4 + (mRandom.nextInt() % 10) * 0.2f;
				dis = 0.2f + (mRandom.nextInt() % 10) * 0.01f;
			}

			for (int i = 0; i < 20; i++) {
				starX[i][0] = 200 + 65;
				starY[i][0] = 250;
				for (int j = 1; j < JLen; j++) {
					// Each position adds the pair of deltas 2j-1 and 2j. For star 0, the y step is
					// -8 + (4j-1) * 0.1: it is -7.7 at j=1 and first turns positive at j=21, so
					// the star rises for 20 frames and then falls.
					starX[i][j] = starX[i][j - 1] + disX[i][2 * j - 1]
							+ disX[i][2 * j];
					starY[i][j] = starY[i][j - 1] + disY[i][2 * j - 1]
							+ disY[i][2 * j];
				}
			}
		}

		/**
		 * Turns a start and end pair into per-frame candy offsets in secX/secY and absolute
		 * positions in candyX/candyY. If toY is above fromY, only secY is zeroed and the candy
		 * path is left as it was.
		 */
		public void getCoordinate(float fromX, float fromY, float toX,
				float toY, float[] secX, float[] secY) {
			float viewrangeX;
			float viewrangeY;
			float progress;
			float startX;
			float startY;
			int timey;

			if (toY - fromY > 0) {
				for (int i = 0; i < secY.length; i++) {
					secY[i] = 0;
				}
			} else {
				viewrangeX = toX - fromX;
				viewrangeY = toY - fromY;
				// The horizontal span is scaled to pixels. The vertical span becomes an upward
				// launch speed of -(30 + 150 * |dy| / 7).
				viewrangeX *= 480;
				progress = -1 * viewrangeY * 150;
				startX = 0;
				startY = 30;
				viewrangeY = startY + ((progress - startX) / 7);
				viewrangeY *= -1;

				if (viewrangeY > -41.5 && viewrangeY < -39) {
					viewrangeY = -40.4f;
				} else if (viewrangeY > -37.75 && viewrangeY < -35) {
					viewrangeY = -37;
				}

				// 2v/g is the frame count for a ballistic rise and fall at this gravity. It is
				// capped at 98, trimmed by a speed-dependent amount, and the x travel is split
				// evenly across those frames.
				timey = (int) (2 * viewrangeY / gravity);
				int pauseth = Math.abs(timey);
				if (pauseth > 100) {
					pauseth = 98;
				}
				if (viewrangeY > -35) {
					pauseth -= 3;
				} else if (viewrangeY > -38) {
					pauseth -= 6;
				} else if (viewrangeY > -41) {
					pauseth -= 7;
				} else if (viewrangeY > -44) {
					pauseth -= 10;
				} else if (viewrangeY > -48) {
					pauseth -= 11;
				} else {
					pauseth -= 16;
				}
				for (int i = 0; i < pauseth; i++) {
					moveY[i] = i * gravity+ viewrangeY;
					moveX[i] = viewrangeX / pauseth;
				}

				if (pauseth < 0) {
					// A negative count is clamped here, after the fill loop above has already run
					// zero times for it.
					pauseth = 0;
				}
				for (int i = pauseth; i < 100; i++) {
					moveY[i] = 0;
					moveX[i] = 0;
				}

				if (pauseth == 0) {
					// Prevents division by zero in the section length.
					pauseth = 1;
				}
				// Integer division: each motion step is spread over sectionlen sub-steps. Since
				// sectionlen * pauseth never exceeds 50, writes stay inside secX/secY, and any
				// count above 25 maps one step to one slot.
				int sectionlen = sepLen / pauseth;
				int unit = sepLen / pauseth;

				for (int i = 0; i < sepLen; i++) {
					secY[i] = 0;
					secX[i] = 0;
				}
				for (int i = 0; i < pauseth; i++) {
					for (int j = 0; j < sectionlen; j++) {
						secY[i * sectionlen + j] = moveY[i] / sectionlen;
						secX[i * sectionlen + j] = moveX[i] / sectionlen;
					}
				}
				// Absolute pixel positions are a running sum of the offsets from (150, 800).
				// drawFrame reads only the first 40.
				candyX[0] = 150;
				candyY[0] = 800;
				for (int i = 1; i < sepLen; i++) {
					candyX[i] = candyX[i - 1] + secX[i - 1];
					candyY[i] = candyY[i - 1] + secY[i - 1];
				}

			}
		}
	}
}
