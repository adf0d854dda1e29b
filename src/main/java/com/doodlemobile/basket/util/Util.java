package com.doodlemobile.basket.util;

/**
 * The entry points of the native renderer.
 */
public class Util {
	private static boolean jniLoaded = false;

	public static synchronized void EnsureJNI() {
		if (!jniLoaded) {
			System.loadLibrary("basket");
			jniLoaded = true;
		}
	}

	/**
	 * Draws the rectangle x, y, width, height under the matrix, textured from the texture's
	 * region that starts at texcoordX, texcoordY and spans texcoordWidth by texcoordHeight.
	 */
	public static native void nativeRenderRect1(long matrixObj, int textureId, float red,
			float green, float blue, float alpha, float x, float y, float width, float height,
			float texcoordX, float texcoordY, float texcoordWidth, float texcoordHeight);

	/** Draws count rectangles from the two buffers that NativeBuffer.writeRect2D filled. */
	public static native void nativeRenderRects(long matrixObj, long vertexBuffer,
			long texcoordBuffer, int textureId, int count, float red, float green, float blue,
			float alpha);
}
