/*
 * Maps the drawing surface onto a centered orthographic coordinate space for its children and can
 * clip drawing to a pixel rectangle. The style attribute picks how updateLayoutSize derives the
 * ortho size, logical size and clip rectangle from the surface size; update runs that, then
 * measure and layout, whenever a layout was requested. calcLocal and translateLocalEvent turn
 * surface pixels into centered ortho units, getScreen turns view units into [-1, 1] screen units,
 * and commit wraps the children's render commands in enterScope and leaveScope.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderCommands;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

public class UILayout extends UIViewGroup implements RenderCommands.RenderScope {
	boolean clip = false;
	int clipx, clipy, clipw, cliph;

	public final static int LAYOUT_STYLE_NONE = 0;
	public final static int LAYOUT_STYLE_STATIC = 1;
	public final static int LAYOUT_STYLE_DYNAMIC = 2;

	protected float mOrthoWidth = 0, mOrthoHeight = 0;
	float mWishWidth, mWishHeight;
	protected float mWidth = 0, mHeight = 0;

	int style = LAYOUT_STYLE_NONE;

	public float getOrthoWidth() {
		return mOrthoWidth;
	}

	public float getOrthoHeight() {
		return mOrthoHeight;
	}

	IContext mContext;

	public UILayout(IContext context, AttributeSet a) {
		super(context, a);
		mContext = context;
		initFromAttributes(context, a);
	}

	public UILayout(IContext context) {
		super(context);
		mContext = context;
	}

	/**
	 * If no child handles the event, the coordinates read before dispatch are put back, since
	 * dispatch may have rewritten the location; a handled event keeps whatever location dispatch
	 * left.
	 */
	public boolean dispatchTouchEvent(MotionHelper ev) {
		float xf = ev.getX();
		float yf = ev.getY();
		boolean hd = false;
		
		ev.reset();
		
		if(super.dispatchTouchEvent(ev)) {
			hd = true;
		} else {
			ev.setLocation(xf, yf);
			hd = false;
		}
		
		return hd;
	}

	private void initFromAttributes(IContext context, AttributeSet a) {
		clip = a.getAttributeBooleanValue(null, "clip", false);
		
		String s_style = a.getAttributeValue(null, "style");
		
		if(s_style != null) {
			if(s_style.equals("static")) {
				style = LAYOUT_STYLE_STATIC;
			} else if(s_style.equals("dynamic")) {
				style = LAYOUT_STYLE_DYNAMIC;
			}
		}
		
		mWishWidth = a.getAttributeFloatValue(null, "width", 0);
		mWishHeight = a.getAttributeFloatValue(null, "height", 0);
	}

	@Override
	public void onSurfaceChanged(int w, int h) {
		super.onSurfaceChanged(w, h);
		requestLayout();
	}

	void updateLayoutSize() {
		int surw = mContext.getSurfaceWidth();
		int surh = mContext.getSurfaceHeight();

		switch (style) {
		case LAYOUT_STYLE_NONE:
			mWidth = mOrthoWidth = surw;
			mHeight = mOrthoHeight = surh;
			clipy = 0;
			clipx = 0;
			clipw = surw;
			cliph = surh;
			break;
		case LAYOUT_STYLE_STATIC:
			clipy = 0;
			clipx = 0;

			// keep the wished area fully visible and center it
			if (surw * mWishHeight > surh * mWishWidth) {
				mOrthoHeight = mWishHeight;
				mOrthoWidth = mWishHeight / surh * surw;
				cliph = surh;
				clipw = (int) (surw / mOrthoWidth * mWishWidth);
				clipx = (surw - clipw) / 2;
			} else {
				mOrthoWidth = mWishWidth;
				mOrthoHeight = mWishWidth / surw * surh;
				clipw = surw;
				cliph = (int) (surh / mOrthoHeight * mWishHeight);
				clipy = (surh - cliph) / 2;
			}
			mWidth = mWishWidth;
			mHeight = mWishHeight;
			break;

		case LAYOUT_STYLE_DYNAMIC:
			// Scale never drops below 1, so the ortho space is at least the surface size and grows
			// to fit the wish; wish 1000x600 on 800x480 gives scale 1.25 and 1000x600.
			float scale = 1;
			scale = Math.max(scale, mWishWidth / surw);
			scale = Math.max(scale, mWishHeight / surh);
			mWidth = mOrthoWidth = surw * scale;
			mHeight = mOrthoHeight = surh * scale;
			clipy = 0;
			clipx = 0;
			clipw = surw;
			cliph = surh;
			break;
		}
	}

	@Override
	public void commit(RenderQueue rqm) {
		RenderCommands.commitEnterScope(rqm, this);
		super.commit(rqm);
		RenderCommands.commitLeaveScope(rqm, this);
	}

	@Override
	public void update(long timeSpan) {
		super.update(timeSpan);
		
		if (isLayoutRequested()) {
			updateLayoutSize();
			measure();
			// layout ignores these arguments and centers the box on the origin from mWidth and
			// mHeight, e.g. width 400 spans -200 to 200.
			layout(0, 0, 0, 0);
		}
	}

	@Override
	public void layout(float l, float t, float r, float b) {
		float hw = mWidth * 0.5f;
		float hh = mHeight * 0.5f;
		super.layout(-hw, -hh, hw, hh);
	}

	@Override
	public float calcLocalXf(float xf, float yf) {
		float w = mContext.getSurfaceWidth();
		// Pixel 0 maps to -mOrthoWidth/2 and the surface width to +mOrthoWidth/2; Y works the same
		// way, so a larger surface Y gives a larger local Y.
		return (xf / w - 0.5f) * mOrthoWidth;
	}

	@Override
	public float calcLocalYf(float xf, float yf) {
		float h = mContext.getSurfaceHeight();
		return (yf / h - 0.5f) * mOrthoHeight;
	}

	@Override
	protected void translateLocalEvent(MotionHelper ev) {
		float w = mContext.getSurfaceWidth();
		float h = mContext.getSurfaceHeight();

		ev.scaleLocation(mOrthoWidth / w, mOrthoHeight / h);
		ev.offsetLocation(mOrthoWidth * -0.5f, mOrthoHeight * -0.5f);
	}

	@Override
	public float getScreenX(float vx, float vy) {
		// Half the ortho width maps to 1; Y is negated, so positive view Y gives negative screen
		// Y.
		return (vx / mOrthoWidth) * 2;
	}

	@Override
	public float getScreenY(float vx, float vy) {
		return -(vy / mOrthoHeight) * 2;
	}

	@Override
	public void enterScope(GLCommon gl, MatrixStack ms) {
		ms.push();
		ms.load_ortho2d(0, 0, mOrthoWidth, mOrthoHeight);
		
		// The clip values are surface pixels from updateLayoutSize; leaveScope disables the test
		// again.
		if (clip) {
			gl.glEnable(GLCommon.GL_SCISSOR_TEST);
			gl.glScissor(clipx, clipy, clipw, cliph);
		}
	}

	@Override
	public void leaveScope(GLCommon gl, MatrixStack ms) {
		ms.pop();
		
		if (clip) {
			gl.glDisable(GLCommon.GL_SCISSOR_TEST);
		}
	}
}
