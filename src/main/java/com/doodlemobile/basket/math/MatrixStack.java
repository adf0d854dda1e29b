/*
 * A Java handle on a native matrix stack. The handle is created with each instance, and every
 * method passes it to a native call. Animation.render also hands the handle to native drawing, so
 * drawing uses the current top matrix.
 */
package com.doodlemobile.basket.math;

import com.doodlemobile.basket.util.Util;

/**
 * The renderer's model-view matrix stack. Each push_ call multiplies the top matrix in place;
 * push() saves the top and pop() restores it.
 */
public class MatrixStack {
	static {
		// Runs when the class initialises, before any instance's nativeCreate.
		Util.EnsureJNI();
	}

	private final long nativeObj = nativeCreate();

	public long getNativeObj() {
		return nativeObj;
	}

	public void push() {
		nativePush(nativeObj);
	}

	public void pop() {
		nativePop(nativeObj);
	}

	public void push_translate(float x, float y) {
		nativeTranslate(nativeObj, x, y);
	}

	public void push_rotation(float radians) {
		nativeRotate(nativeObj, radians);
	}

	public void push_scale(float sx, float sy) {
		nativeScale(nativeObj, sx, sy);
	}

	public void push_scale(float s) {
		nativeScale(nativeObj, s, s);
	}

	/**
	 * GameScene calls this after a push, so the camera projection replaces only the saved top, and
	 * its matching pop restores the top.
	 */
	public void load_ortho2d(float x, float y, float width, float height) {
		nativeOrtho2d(nativeObj, x, y, width, height);
	}

	private static native long nativeCreate();

	private static native void nativePush(long obj);

	private static native void nativePop(long obj);

	private static native void nativeTranslate(long obj, float x, float y);

	private static native void nativeRotate(long obj, float radians);

	private static native void nativeScale(long obj, float sx, float sy);

	private static native void nativeOrtho2d(long obj, float x, float y, float width, float height);
}
