/*
 * Shows a frame-based animation inside the UI tree, with a UI side and a render side that pass
 * values only as posted messages. Setters, update and onLayout keep the caller-side copies (the
 * l-prefixed colors, lrotation, anistate and lastframeId). They post each new value to mContext as
 * an integer code, with floats packed by Float.floatToIntBits. handleRenderMessage unpacks each
 * code into the fields render reads. update has to post a valid frame id before commit will queue
 * the view, and activeResources and loadNeededResource pass through to the animation when one is
 * set.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.trailer.TweenColor;

public class AnimationView extends UIView implements RenderQueue.RenderMessageHandler,
		Snapshot, TweenColor.Target {

	protected Animation animation;
	protected Animation.State anistate;
	/**
	 * A value of -1 means no frame has been recorded yet; commit skips the view until update
	 * records a valid frame.
	 */
	protected int lastframeId = -1;

	/**
	 * Caller-side color copies, which the getters return; red to alpha below are the render-side
	 * copies, changed through handleRenderMessage.
	 */
	float lred = 1.0f;
	float lgreen = 1.0f;
	float lblue = 1.0f;
	float lalpha = 1.0f;
	
	float red = 1.0f;
	float green = 1.0f;
	float blue = 1.0f;
	float alpha = 1.0f;
	/**
	 * Render-side state written by handleRenderMessage: frameId (code 1), center x and y (codes 2
	 * and 3), scale sx and sy (codes 8 and 9) and rotation (code 10).
	 */
	int frameId;
	float x, y;
	float rotation;
	IContext mContext;
	float sx = 1f, sy = 1f;

	public AnimationView(IContext context, int resid) {
		this(context, Animation.loadResource(context, resid));
	}

	/**
	 * animation must be non-null, because createState is called on it at once.
	 */
	public AnimationView(IContext context, Animation animation) {
		super(context);
		this.animation = animation;
		this.anistate = animation.createState();
		mContext = context;
	}

	public AnimationView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Rotation is copied from lrotation before the attributes are read.
		rotation = lrotation;
		initFromAttributes(context, attrs);
	}

	private void initFromAttributes(IContext context, AttributeSet attrs) {
		// Without an "animation" attribute, animation and anistate stay null, so update, commit
		// and changeAction do nothing and render draws nothing.
		int animationid = attrs.getAttributeResourceValue(null,
				"animation", -1);
		if (animationid != -1) {
			animation = Animation.loadResource(context, animationid);
			anistate = animation.createState();

			int actionid = attrs.getAttributeResourceValue(null,
					"action", -1);
			// A missing "action" attribute passes -1 to changeAction.
			anistate.changeAction(actionid);
		}

		// Both copies are set directly here rather than through messages; a missing attribute
		// keeps full intensity 1.0.
		lred = red = attrs.getAttributeFloatValue(null, "red", 1.0f);
		lgreen = green = attrs.getAttributeFloatValue(null, "green", 1.0f);
		lblue = blue = attrs.getAttributeFloatValue(null, "blue", 1.0f);
		lalpha = alpha = attrs.getAttributeFloatValue(null, "alpha", 1.0f);
	}
	
	public void activeResources() {
		if (animation != null)
			animation.activeResources();
	}
	
	public void setRotation(float rotation) {
		lrotation = rotation;
		// lrotation changes at once, but render sees the new angle only after code 10 is handled.
		mContext.postMessage(this, 10, Float.floatToIntBits(lrotation), null);
	}

	public int getAction() {
		return anistate == null ? -1 : anistate.getAction();
	}

	public void changeAction(int actionid) {
		if (this.anistate != null)
			this.anistate.changeAction(actionid);
	}

	public void commit(RenderQueue rqm) {
		if (mVisible && anistate != null && lastframeId != -1)
			rqm.add(this);
	}

	public void update(long timeSpan) {
		if (anistate != null) {
			anistate.tick(timeSpan);
			int newFrameId = anistate.getFrameId();
			// Posts only when the frame changes. A change to -1 is recorded in lastframeId without
			// posting, which also stops commit from queuing the view.
			if (newFrameId != lastframeId) {
				lastframeId = newFrameId;
				if (newFrameId != -1)
					mContext.postMessage(this, 1, newFrameId, null);
			}
		}

		super.update(timeSpan);
	}

	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// The center of the layout box is rounded to whole units, for example l=10 and r=25
			// give 17.5, then 18.
			float x = Math.round((l + r) / 2.0f);
			float y = Math.round((t + b) / 2.0f);
			mContext.postMessage(this, 2, Float.floatToIntBits(x), null);
			mContext.postMessage(this, 3, Float.floatToIntBits(y), null);
		}

		// Scale is posted again on every layout, changed or not, whenever layout params exist.
		if (mLayoutParams != null) {
			mContext.postMessage(this, 8, Float.floatToIntBits(mLayoutParams.sx), null);
			mContext.postMessage(this, 9, Float.floatToIntBits(mLayoutParams.sy), null);
		}
	}

	public void setColorMask(float red, float green, float blue, float alpha) {
		lred = red;
		lgreen = green;
		lblue = blue;
		lalpha = alpha;
		
		mContext.postMessage(this, 4, Float.floatToIntBits(red), null);
		mContext.postMessage(this, 5, Float.floatToIntBits(green), null);
		mContext.postMessage(this, 6, Float.floatToIntBits(blue), null);
		mContext.postMessage(this, 7, Float.floatToIntBits(alpha), null);
	}
	
	/**
	 * Leaves alpha unchanged.
	 */
	public void setColorMask(float red, float green, float blue) {
		lred = red;
		lgreen = green;
		lblue = blue;
		
		mContext.postMessage(this, 4, Float.floatToIntBits(red), null);
		mContext.postMessage(this, 5, Float.floatToIntBits(green), null);
		mContext.postMessage(this, 6, Float.floatToIntBits(blue), null);
	}
	
	public void setAlpha(float alpha) {
		lalpha = alpha;
		mContext.postMessage(this, 7, Float.floatToIntBits(alpha), null);
	}
	
	/**
	 * The getters return the caller-side copies, so they show the last setter call even before the
	 * render side has handled its messages.
	 */
	public float getRed() {
		return lred;
	}

	public float getGreen() {
		return lgreen;
	}

	public float getBlue() {
		return lblue;
	}

	public float getAlpha() {
		return lalpha;
	}

	@Override
	public void handleRenderMessage(int arg1, int arg2, Object obj) {
		// Code 0 swaps in the animation carried in obj; unknown codes are ignored.
		switch (arg1) {
		case 0:
			animation = (Animation) obj;
			break;
		case 1:
			frameId = arg2;
			break;
		case 2:
			x = Float.intBitsToFloat(arg2);
			break;
		case 3:
			y = Float.intBitsToFloat(arg2);
			break;
		case 4:
			red = Float.intBitsToFloat(arg2);
			break;
		case 5:
			green = Float.intBitsToFloat(arg2);
			break;
		case 6:
			blue = Float.intBitsToFloat(arg2);
			break;
		case 7:
			alpha = Float.intBitsToFloat(arg2);
			break;
		case 8:
			sx = Float.intBitsToFloat(arg2);
			break;
		case 9:
			sy = Float.intBitsToFloat(arg2);
			break;
		case 10:
			rotation = Float.intBitsToFloat(arg2);
			break;
		}
	}

	@Override
	public void render(GLCommon gl, MatrixStack ms) {
		if (animation != null){
			ms.push();
			// Applies translate to the center, then scale, then rotation, on top of what the queue
			// has already pushed; the single pop after drawing pairs with push.
			ms.push_translate(x, y);
			ms.push_scale(sx, sy);
			ms.push_rotation(rotation);
			animation.render(gl, ms, frameId, red, green, blue, alpha);
			ms.pop();
		}
	}


	@Override
	public void release() {
	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		if (animation != null)
			animation.loadNeededResource(gl);
	}

}
