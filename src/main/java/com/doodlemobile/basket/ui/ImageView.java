/*
 * Draws a single texture in the UI tree through a StaticImageDrawable, with the same message split
 * as the other views. Setters and onLayout keep caller-side values and post them as integer codes,
 * with floats packed into bits. handleRenderMessage stores them in the fields render reads. The
 * texture comes from a constructor argument or a "texture" attribute, and its size drives both
 * measure and the drawing scale unless layout_width or layout_height override the scale. The view
 * is queued only while it is visible and a texture is set.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.StaticImageDrawable;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.trailer.TweenColor;

public class ImageView extends UIView implements RenderQueue.RenderMessageHandler,
		Snapshot, TweenColor.Target {
	StaticImageDrawable drawable;
	protected int lastframeId = -1;

	float lred = 1.0f;
	float lgreen = 1.0f;
	float lblue = 1.0f;
	float lalpha = 1.0f;
	/**
	 * Drawing scale, which defaults to 1 with no texture; unlike the other render fields it is set
	 * only during construction.
	 */
	float w = 1.0f, h = 1.0f;
	float red = 1.0f;
	float green = 1.0f;
	float blue = 1.0f;
	float alpha = 1.0f;
	Texture texture;
	float x, y;
	float rotation;
	IContext mContext;

	public ImageView(IContext context) {
		super(context);
		mContext = context;
		drawable = new StaticImageDrawable();
	}

	/**
	 * texture must be non-null, because its size is read at once; rotation is copied from
	 * lrotation here but not in the attribute constructor.
	 */
	public ImageView(IContext context, Texture texture) {
		super(context);
		mContext = context;
		this.texture = texture;
		w = texture.getImageWidth();
		h = texture.getImageHeight();
		rotation = lrotation;
		drawable = new StaticImageDrawable(texture);
	}

	public ImageView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initFromAttributes(context, attrs);
		// If no texture attribute was given, the drawable is built with a null texture.
		drawable = new StaticImageDrawable(texture);
	}

	private void initFromAttributes(IContext context, AttributeSet attrs) {
		int textureId = attrs.getAttributeResourceValue(null, "texture", 0);
		if (textureId != 0) {
			texture = Texture.loadResource(context, textureId);
			w = texture.getImageWidth();
			h = texture.getImageHeight();
		}

		// These attributes override the texture size for drawing only; for example, a 64x32
		// texture with layout_width 100 is drawn 100 wide while measure still reports 64.
		w = attrs.getAttributeFloatValue(null, "layout_width", w);
		h = attrs.getAttributeFloatValue(null, "layout_height", h);
	}

	public void setRotation(float rotation) {
		lrotation = rotation;
		// Code 8 carries rotation here, whereas AnimationView uses 10, so codes are specific to
		// each class.
		mContext.postMessage(this, 8, Float.floatToIntBits(lrotation), null);
	}
	
	@Override
	public void measure() {
		// The measured size comes from the texture, not from w and h; without one, from the
		// layout params as for any view.
		if (texture != null)
			setMeasuredSize(texture.getImageWidth(), texture.getImageHeight());
		else
			super.measure();
	}

	@Override
	public void commit(RenderQueue rqm) {
		// With a null texture the view is not queued at all.
		if (mVisible && texture != null) {
			rqm.add(this);
		}
	}

	@Override
	public void activeResources() {
		super.activeResources();
		if (texture != null)
			texture.active();
	}

	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// The center is rounded as in AnimationView, for example t=0 and b=5 give 2.5, then 3.
			float x = Math.round((l + r) / 2.0f);
			float y = Math.round((t + b) / 2.0f);
			mContext.postMessage(this, 2, Float.floatToIntBits(x), null);
			mContext.postMessage(this, 3, Float.floatToIntBits(y), null);
		}
	}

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
		switch (arg1) {
		case 0:
			// Code 0 replaces only the drawable's texture; the texture field used by commit,
			// measure and loading stays as it was.
			if (drawable != null) {
				drawable.setTexture((Texture) obj);
			}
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
			rotation = Float.intBitsToFloat(arg2);
			break;
		}
	}

	@Override
	public void render(GLCommon gl, MatrixStack ms) {
		ms.push();
		ms.push_translate(x, y);
		// Rotation comes before scaling here, the reverse of AnimationView, and the scale is the
		// full width and height.
		ms.push_rotation(rotation);
		ms.push_scale(w, h);
		drawable.render(gl, ms, red, green, blue, alpha);
		ms.pop();
	}

	@Override
	public void release() {
	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		// Loads only the texture field, not a texture passed to the drawable through code 0.
		if (texture != null)
			texture.load(gl);
	}

}
