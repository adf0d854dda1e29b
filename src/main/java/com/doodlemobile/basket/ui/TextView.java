/*
 * Draws a string with a Font, keeping two copies of its state: main-thread fields that setters and
 * measure read, and render-side fields that handleRenderMessage fills from posted messages.
 * Setters store the value locally and post it as float bits. Layout posts position and size
 * followed by a shape update, which rebuilds the Font.State glyphs from the render-side text.
 * commit queues the view when visible, and render then draws the drawable with the render-side
 * transform and premultiplied color.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Font;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.trailer.TweenColor;

public class TextView extends UIView implements Snapshot,
		RenderQueue.RenderMessageHandler, TweenColor.Target {
	// value
	float x, y;
	/**
	 * These render-side values are written only by handleRenderMessage, from posted messages.
	 */
	float rotation;
	float width, height;
	float red, green, blue, alpha;
	float scale;
	
	protected Font.State drawable;
	CharSequence text;

	// snapshot
	float lred, lgreen, lblue, lalpha;
	/**
	 * lscale and the l-prefixed colors are the main-thread copies read by the getters; r_text is
	 * instead the render-side text that the shape update builds glyphs from.
	 */
	protected float lscale;
	protected CharSequence r_text;
	float l_lineheight;
	
	/**
	 * Line spacing used on the render side when wrapping; l_lineheight is the copy measure uses.
	 * Both are set only from attributes.
	 */
	float line_height;

	// config
	protected Font font;
	/**
	 * Passed to font.createState each time a drawable is created.
	 */
	protected int maxlen = 10;

	private final static int MESSAGE_SET_TEXT = 0;
	private final static int MESSAGE_SHAPE_UPDATE = 1;
	private final static int MESSAGE_SET_X = 2;
	private final static int MESSAGE_SET_Y = 3;
	private final static int MESSAGE_SET_RED = 4;
	private final static int MESSAGE_SET_GREEN = 5;
	private final static int MESSAGE_SET_BLUE = 6;
	private final static int MESSAGE_SET_ALPHA = 7;
	private final static int MESSAGE_SET_ROTATION = 8;
	private final static int MESSAGE_SET_WIDTH = 9;
	private final static int MESSAGE_SET_HEIGHT = 10;
	private final static int MESSAGE_SET_MULTILINE = 11;
	private final static int MESSAGE_SET_SCALE = 13;
	private final static int MESSAGE_SET_DRAWABLE = 20;

	protected IContext mContext;
	
	boolean bmultiline = false;
	boolean r_bmultiline = false;

	public TextView(IContext context, AttributeSet a) {
		super(context, a);
		mContext = context;
		initFromAttributes(context, a);
	}

	public TextView(IContext context, Font font, int maxlen) {
		super(context);
		mContext = context;
		this.font = font;
		this.maxlen = maxlen;
		// Colors and scale start at 1 on both sides, so text draws opaque and unscaled until set.
		lred = lgreen = lblue = lalpha = lscale = 1.0f;
		red = green = blue = alpha = scale = 1.0f;
		rotation = lrotation;

		drawable = font.createState(maxlen);
	}
	
	private void initFromAttributes(IContext context, AttributeSet a) {
		int fontid = a.getAttributeResourceValue(null, "font", 0);
		font = Font.loadResource(context, fontid);

		red = lred = a.getAttributeFloatValue(null, "red", 1.0f);
		green = lgreen = a.getAttributeFloatValue(null, "green", 1.0f);
		blue = lblue = a.getAttributeFloatValue(null, "blue", 1.0f);
		alpha = lalpha = a.getAttributeFloatValue(null, "alpha", 1.0f);
		scale = lscale = a.getAttributeFloatValue(null, "scale", 1.0f);

		maxlen = a.getAttributeIntValue(null, "maxlen", maxlen);
		drawable = font.createState(maxlen);
		
		bmultiline = r_bmultiline = a.getAttributeBooleanValue(null, "multiline", false);
		
		CharSequence text = a.getAttributeValue(null, "text");
		line_height = l_lineheight = a.getAttributeFloatValue(null, "line_height", 0);
		
		
		if(text != null)setText(text);
	}

	public void setFont(Font f) {
		font = f;
		// The new state is built here and swapped in on the render side; setText then posts the
		// current text and a shape update after that swap so the new state gets glyphs.
		mContext.postMessage(this, MESSAGE_SET_DRAWABLE, 0, font
				.createState(maxlen));
		setText(text);
	}

	public void setText(CharSequence s) {
		text = s;
		mContext.postMessage(this, MESSAGE_SET_TEXT, 0, s);
		mContext.postMessage(this, MESSAGE_SHAPE_UPDATE, 0, null);
		requestLayout();
	}
	
	@Override
	public void setRotation(float rot) {
		lrotation = rot;
		mContext.postMessage(this, MESSAGE_SET_ROTATION, Float.floatToIntBits(rot), null);
	}

	@Override
	public void measure() {
		// With no text the previous measured size stays.
		if (text == null)
			return;
		
		if(bmultiline) {
			// Multiline text takes the default width and wraps to it for the height, using the
			// main-thread line height.
			float w = getDefaultWidth();
			setMeasuredSize(w, font.getMultilineTextHeight(text, w, l_lineheight));
		} else {
			
			setMeasuredSize(font.getTextWidth(text), font.getTextHeight(text));
		}
	}

	@Override
	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		super.onLayout(changed, l, t, r, b);
		// The shape update is posted after the width message because multiline wrapping reads the
		// render-side width; the update posted by setText came before layout, so this one re-wraps
		// at the final size.
		if (changed) {
			mContext.postMessage(this, MESSAGE_SET_X, Float.floatToIntBits(l),
					null);
			mContext.postMessage(this, MESSAGE_SET_Y, Float.floatToIntBits(t),
					null);
			mContext.postMessage(this, MESSAGE_SET_WIDTH, Float
					.floatToIntBits(r - l), null);
			mContext.postMessage(this, MESSAGE_SET_HEIGHT, Float
					.floatToIntBits(b - t), null);
		
			// snapshot
			mContext.postMessage(this, MESSAGE_SHAPE_UPDATE, 0, null);
		}
	}
	
	public void setColorMask(float red, float green, float blue, float alpha) {
		lred = red;
		lgreen = green;
		lblue = blue;
		lalpha = alpha;

		mContext.postMessage(this, MESSAGE_SET_RED, Float.floatToIntBits(red),
				null);
		mContext.postMessage(this, MESSAGE_SET_GREEN, Float
				.floatToIntBits(green), null);
		mContext.postMessage(this, MESSAGE_SET_BLUE, Float
				.floatToIntBits(blue), null);
		mContext.postMessage(this, MESSAGE_SET_ALPHA, Float
				.floatToIntBits(alpha), null);
	}
	
	@Override
	public void setColorMask(float red, float green, float blue) {
		lred = red;
		lgreen = green;
		lblue = blue;
		
		mContext.postMessage(this, MESSAGE_SET_RED, Float.floatToIntBits(red),
				null);
		mContext.postMessage(this, MESSAGE_SET_GREEN, Float
				.floatToIntBits(green), null);
		mContext.postMessage(this, MESSAGE_SET_BLUE, Float
				.floatToIntBits(blue), null);
	}
	
	@Override
	public void setAlpha(float a) {
		lalpha = a;
		mContext.postMessage(this, MESSAGE_SET_ALPHA, Float.floatToIntBits(a), null);
	}

	public void setScale(float scale) {
		lscale = scale;
		mContext.postMessage(this, MESSAGE_SET_SCALE, Float
				.floatToIntBits(scale), null);
	}
	
	/**
	 * The getters return the main-thread copies, so a tween reading the color sees the last value
	 * set even before the render side applies it.
	 */
	@Override
	public float getRed() {
		return lred;
	}

	@Override
	public float getGreen() {
		return lgreen;
	}

	@Override
	public float getBlue() {
		return lblue;
	}

	@Override
	public float getAlpha() {
		return lalpha;
	}

	@Override
	public void commit(RenderQueue rqm) {
		// Only visible views are added to the render queue.
		if (mVisible) {
			rqm.add(this);
		}
	}

	@Override
	public void release() {
	}
	
	@Override
	public void activeResources() {
		super.activeResources();
		font.activeResources();
	}

	@Override
	public void handleRenderMessage(int arg1, int arg2, Object obj) {
		switch (arg1) {
		case MESSAGE_SET_DRAWABLE:
			drawable = (Font.State) obj;
			break;
		case MESSAGE_SET_TEXT:
			r_text = (CharSequence) obj;
			break;
		case MESSAGE_SHAPE_UPDATE:
			// Without text yet the update is skipped and the drawable keeps its earlier glyphs.
			if (r_text != null) {
				if(r_bmultiline) {
					drawable.setMultilineText(r_text, width, line_height);
				} else {
					drawable.setText(r_text);
				}
			}
			break;
		case MESSAGE_SET_X:
			x = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_Y:
			y = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_ROTATION:
			rotation = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_RED:
			red = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_GREEN:
			green = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_BLUE:
			blue = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_ALPHA:
			alpha = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_WIDTH:
			width = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_HEIGHT:
			height = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_SCALE:
			scale = Float.intBitsToFloat(arg2);
			break;
		case MESSAGE_SET_MULTILINE:
			r_bmultiline = arg2 != 0;
		}
	}

	@Override
	public void render(GLCommon gl, MatrixStack ms) {
		ms.push();
		ms.push_scale(scale);
		ms.push_translate(x, y);
		ms.push_rotation(rotation);
		// Color is premultiplied by alpha: red 1 with alpha 0.5 passes 0.5 for red and 0.5 for
		// alpha.
		drawable.render(gl, ms, null, red * alpha, green * alpha, blue * alpha,
				alpha);
		ms.pop();
	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		font.loadNeededResources(gl);
	}
}
