/*
 * Groups child views under a shared translation and rotation about the panel's center. On commit
 * it wraps its children's queued entries between enter and leave scope commands. When the queue
 * renders, enterScope pushes the panel transform, the children draw inside it, and leaveScope pops
 * it. Center and rotation reach the render side as posted messages with codes 0 to 2. calcLocalXf
 * and calcLocalYf map points into the panel's frame using the caller-side lrotation.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderCommands;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Rect;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MathUtil;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

public class Panel extends UIViewGroup implements RenderCommands.RenderScope,
		RenderQueue.RenderMessageHandler {

	private final static boolean DEBUG_DRAW_PANEL_RECT = false;

	Rect rect = null;
	float relativex = 0, relativey = 0;
	float rotation = 0;
	protected IContext mContext;

	public Panel(IContext context) {
		super(context);
		mContext = context;
	}

	public Panel(IContext context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		rotation = lrotation;
	}

	public void setRotation(float rotation) {
		lrotation = rotation;
		mContext.postMessage(this, 2, Float.floatToIntBits(lrotation), null);
	}

	@Override
	public void commit(RenderQueue rqm) {
		if (mVisible) {
			// Children must be committed between enter and leave so that their transforms nest
			// under the panel's.
			RenderCommands.commitEnterScope(rqm, this);
			super.commit(rqm);
			RenderCommands.commitLeaveScope(rqm, this);
		}
	}

	@Override
	public void measure() {
		final UIView[] where = mChildren;
		final int len = mChildrenCount;

		float w = getDefaultWidth();
		float h = getDefaultHeight();
		// The size is the largest of the default size and each child's measured size; for example,
		// default 50x20 with children 30x40 and 60x10 gives 60x40.
		for (int i = 0; i < len; i++) {
			UIView child = where[i];
			child.measure();
			w = Math.max(w, child.getMeasuredWidth());
			h = Math.max(h, child.getMeasuredHeight());
		}

		setMeasuredSize(w, h);
	}

	@Override
	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Unlike in the image and animation views, the center is not rounded here.
			float centerx = (r + l) / 2.0f;
			float centery = (t + b) / 2.0f;

			mContext.postMessage(this, 0, Float.floatToIntBits(centerx), null);
			mContext.postMessage(this, 1, Float.floatToIntBits(centery), null);
		}
	}

	@Override
	protected float calcLocalXf(float xf, float yf) {
		// The point's offset from the layout center is rotated by lrotation; with no rotation, a
		// point (110,60) on a panel centered at (100,50) maps to (10,10).
		float xx = xf - (mLeft + mRight) / 2.0f;
		float yy = yf - (mTop + mBottom) / 2.0f;
		return MathUtil.cos(lrotation) * xx + (MathUtil.sin(lrotation) * yy);
	}

	@Override
	protected float calcLocalYf(float xf, float yf) {
		float xx = xf - (mLeft + mRight) / 2.0f;
		float yy = yf - (mTop + mBottom) / 2.0f;
		return -xx * (MathUtil.sin(lrotation)) + MathUtil.cos(lrotation) * yy;
	}

	@Override
	public void enterScope(GLCommon gl, MatrixStack ms) {
		ms.push();
		ms.push_translate(relativex, relativey);
		ms.push_rotation(rotation);
	}

	@Override
	public void leaveScope(GLCommon gl, MatrixStack ms) {
		// One pop undoes the push made in enterScope.
		ms.pop();
	}

	@Override
	public void handleRenderMessage(int arg1, int arg2, Object obj) {
		switch (arg1) {
		case 0:
			relativex = Float.intBitsToFloat(arg2);
			break;
		case 1:
			relativey = Float.intBitsToFloat(arg2);
			break;
		case 2:
			rotation = Float.intBitsToFloat(arg2);
			break;
		}

	}

}
