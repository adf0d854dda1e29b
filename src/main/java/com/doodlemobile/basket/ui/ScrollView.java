/*
 * Scrolls a vertical stack of children inside a clipped rectangle, with drag tracking and a
 * slowing fling after release. Touch events run startDrag, updateDrag and onDragOver, which move
 * scrolly and estimate scrollv; update then coasts until the velocity reaches zero.
 * forceScrollBound clamps scrolly and posts the new Y to the render side. onLayout stacks the
 * children, derives maxscrolly and posts the clip rectangle in screen units, which enterScope
 * turns into a GL scissor around the children's drawing.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.doodlemobile.basket.GLHelper;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MathUtil;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.Debug;
import com.doodlemobile.basket.util.MotionHelper;

public class ScrollView extends Panel {
	/**
	 * Ids 0 and 1 have no case here; they reach Panel's handleRenderMessage through the default
	 * case, so they carry Panel's X and Y meaning.
	 */
	private final static int MESSAGE_SET_X = 0;
	private final static int MESSAGE_SET_Y = 1;
	// 2 is Panel's rotation
	private final static int MESSAGE_SET_SX = 3;
	private final static int MESSAGE_SET_SY = 4;
	private final static int MESSAGE_SET_SWIDTH = 5;
	private final static int MESSAGE_SET_SHEIGHT = 6;

	/**
	 * scrolly is the content offset, kept in [0, maxscrolly]; scrollv is its velocity per
	 * millisecond; scroll_base is scrolly plus the pointer Y at drag start, so scrolly =
	 * scroll_base - y keeps the touched content under the finger.
	 */
	float scrolly = 0;
	float scrollv = 0;
	float scroll_base = 0;
	public float maxscrolly = 0;

	boolean running = false;

	public ScrollView(IContext context, AttributeSet a) {
		super(context, a);
	}

	/**
	 * Measures from the horizontal center and the top, adds the scroll offset, then rotates by
	 * lrotation to get the Y in content space.
	 */
	protected float calcLocalYf(float xf, float yf) {
		float xx = xf - (mLeft + mRight) / 2;
		float yy = yf - mTop + scrolly;
		return -xx * MathUtil.sin(lrotation) + MathUtil.cos(lrotation) * yy;
	}

	protected void translateLocalEvent(MotionHelper ev) {
		ev.offsetLocation((mLeft + mRight) / -2, -mTop + scrolly);
	}

	public boolean onTouchEvent(MotionHelper event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startDrag(event);
			break;
		case MotionEvent.ACTION_UP:
			updateDrag(event);
			onDragOver(event);
			break;
		case MotionEvent.ACTION_MOVE:
			updateDrag(event);
			break;
		}
		return true;
	}
	
	@Override
	public void update(long timespan) {
		if (running) {
			float dt = timespan * 0.001f;
			// Slows by 3 units per second against the motion. Example: scrollv 0.5, timespan 16
			// gives dt 0.016, newv 0.452 and scrolly grows by 7.232; once newv reaches zero or
			// changes sign, coasting stops after this step.
			float accel = (scrollv < 0 ? 3 : -3);
			
			float newv = scrollv + accel * dt;
			
			if (scrollv * newv <= 0) {
				running = false;
			}
			
			scrolly += timespan * newv;
			scrollv = newv;
			
			forceScrollBound();
		}
		super.update(timespan);
	}

	public boolean isInside(float xf, float yf) {
		if (!mVisible)
			return false;
		return xf >= mLeft && xf <= mRight && yf >= mTop && yf <= mBottom;
	}

	long lasttimestamp;

	private void startDrag(MotionHelper event) {
		running = false;
		scroll_base = scrolly + event.getY();
		lasttimestamp = event.getEventTime();
	}

	private void updateDrag(MotionHelper event) {
		// curv is this event's change of scrolly; the per-millisecond rate is blended 40% new to
		// 60% old to smooth the fling speed, and a zero time gap skips the blend to avoid dividing
		// by zero.
		float curv = scroll_base - event.getY() - scrolly;
		scrolly = scroll_base - event.getY();

		long timespan = event.getEventTime() - lasttimestamp;

		if (timespan != 0) {
			scrollv = scrollv * 0.6f + curv / (timespan) * 0.4f;
		}

		lasttimestamp = event.getEventTime();
		forceScrollBound();
	}

	private void onDragOver(MotionHelper event) {
		running = true;
	}

	@Override
	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		if (changed || bForceLayout) {
			float centerx = (r + l) / 2;
			mContext.postMessage(this, MESSAGE_SET_X, Float
					.floatToIntBits(centerx), null);
			mContext.postMessage(this, MESSAGE_SET_Y, Float
					.floatToIntBits(t - scrolly), null);

			Debug.d(
					"Basket",
					String.format("%d,%d  %d,%d", (int) l, (int) t,
							(int) (r - l), (int) (b - t)));

			float sl = mParent.getScreenX(l, t);
			float st = mParent.getScreenY(l, t);
			float sr = mParent.getScreenX(r, b);
			float sb = mParent.getScreenY(r, b);

			mContext.postMessage(this, MESSAGE_SET_SX, Float
					.floatToIntBits(sl), null);
			mContext.postMessage(this, MESSAGE_SET_SY, Float
					.floatToIntBits(st), null);
			mContext.postMessage(this, MESSAGE_SET_SWIDTH, Float
					.floatToIntBits(sr - sl), null);
			mContext.postMessage(this, MESSAGE_SET_SHEIGHT, Float
					.floatToIntBits(sb - st), null);

			Debug.d(
					"Basket",
					String.format("%d,%d  %d,%d", (int) (400 * sl),
							(int) (st * 240), (int) ((sr - sl) * 400),
							(int) ((sb - st) * 240)));

			UIView[] children = mChildren;
			int childCount = mChildrenCount;

			float width = r - l;
			float height = 0;
			// children are stacked vertically, one below the other
			for (int i = 0; i < childCount; i++) {
				UIView child = children[i];

				float cl, cr, ct, cb;

				// Children without layout params get defaults. Example: width 200, parentanchorx
				// 0.5, anchorx 0 and w 80 give cl 60 and cr 140. Heights come from lp.height, not
				// the measured height.
				LayoutParams lp = child.getLayoutParams() != null ? child.getLayoutParams() : new LayoutParams();

				float x = lp.parentanchorx * width;
				float w = child.getMeasuredWidth();

				cl = x + (-0.5f - lp.anchorx) * w;
				cr = cl + w;
				ct = height;
				height += lp.height;
				cb = height;

				child.layout(cl, ct, cr, cb);
			}

			// Scroll range is the stacked height minus this view's layout height, floored at 0;
			// three 100-high children in a 250-high view give 50. With no children maxscrolly
			// keeps its old value.
			if (childCount > 0) {
				maxscrolly = Math.max(height - getLayoutParams().height, 0);
			}
		}
	}

	public void forceScrollBound() {
		if (scrolly > maxscrolly) {
			scrolly = maxscrolly;
		}
		if (scrolly < 0)
			scrolly = 0;

		mContext.postMessage(this, MESSAGE_SET_Y, Float
				.floatToIntBits(mTop - scrolly), null);
	}
	
	float sx, sy, sw, sh;

	@Override
	public void handleRenderMessage(int arg1, int arg2, Object obj) {
		switch (arg1) {
		case MESSAGE_SET_SX:
			sx = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_SY:
			sy = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_SWIDTH:
			sw = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_SHEIGHT:
			sh = Float.intBitsToFloat(arg2);
			break;
		default:
			super.handleRenderMessage(arg1, arg2, obj);
		}
	}
	
	@Override
	public void enterScope(GLCommon gl, MatrixStack ms) {
		pushScissor(sx, sy, sw, sh);
		super.enterScope(gl, ms);
	}

	@Override
	public void leaveScope(GLCommon gl, MatrixStack ms) {
		popScissor();
		super.leaveScope(gl, ms);
	}

	public void pushScissor(float x, float y, float w, float h) {
		GLHelper.gl.glEnable(GLCommon.GL_SCISSOR_TEST);
		
		// screen coordinates in [-1, 1] to surface pixels
		int xx = (int) ((x / 2 + 0.5f) * mContext.getSurfaceWidth());
		int yy = (int) ((y / 2 + 0.5f) * mContext.getSurfaceHeight());
		int ww = (int) (mContext.getSurfaceWidth() * w / 2);
		int hh = (int) (mContext.getSurfaceHeight() * h / 2);
		
		// A negative extent, as when the parent's screen Y runs against layout Y, moves the origin
		// back and flips the sign; e.g. yy 360, hh -240 becomes yy 120, hh 240.
		if (ww < 0) {
			xx += ww;
			ww = -ww;
		}
		
		if (hh < 0) {
			yy += hh;
			hh = -hh;
		}

		GLHelper.gl.glScissor(xx, yy, ww, hh);
	}

	public void popScissor() {
		GLHelper.gl.glDisable(GLCommon.GL_SCISSOR_TEST);
	}
}
