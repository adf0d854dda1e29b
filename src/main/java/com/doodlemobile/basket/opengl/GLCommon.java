/*
 * A thin wrapper over GLES10 static calls and constants, with texImage2D going through GLUtils.
 * GLHelper holds the shared instance. Every call acts on the GL context current on the calling
 * thread, so calls belong on the renderer's thread, as in GameActivity's callbacks and
 * Texture.load.
 */
package com.doodlemobile.basket.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLUtils;

/**
 * The GL calls that the engine makes, on the current GL ES 1.0 context.
 */
public class GLCommon {
	public static final int GL_SCISSOR_TEST = GLES10.GL_SCISSOR_TEST;
	public static final int GL_TEXTURE_2D = GLES10.GL_TEXTURE_2D;
	public static final int GL_TEXTURE_MIN_FILTER = GLES10.GL_TEXTURE_MIN_FILTER;
	public static final int GL_TEXTURE_MAG_FILTER = GLES10.GL_TEXTURE_MAG_FILTER;
	public static final int GL_LINEAR = GLES10.GL_LINEAR;
	public static final int GL_BLEND = GLES10.GL_BLEND;
	public static final int GL_ONE = GLES10.GL_ONE;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GLES10.GL_ONE_MINUS_SRC_ALPHA;
	/**
	 * The mask passed to glClear to clear colour.
	 */
	public static final int GL_COLOR_BUFFER_BIT = GLES10.GL_COLOR_BUFFER_BIT;

	public void glEnable(int cap) {
		GLES10.glEnable(cap);
	}

	public void glDisable(int cap) {
		GLES10.glDisable(cap);
	}

	public void glBlendFunc(int sfactor, int dfactor) {
		GLES10.glBlendFunc(sfactor, dfactor);
	}

	public void glScissor(int x, int y, int width, int height) {
		GLES10.glScissor(x, y, width, height);
	}

	public void glViewport(int x, int y, int width, int height) {
		GLES10.glViewport(x, y, width, height);
	}

	public void glTexParameterf(int target, int pname, float param) {
		GLES10.glTexParameterf(target, pname, param);
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
		GLES10.glClearColor(red, green, blue, alpha);
	}

	public void glClear(int mask) {
		GLES10.glClear(mask);
	}

	/**
	 * Writes n new texture names into textures starting at offset; Texture asks for one and reads
	 * it from index 0.
	 */
	public void glGenTextures(int n, int[] textures, int offset) {
		GLES10.glGenTextures(n, textures, offset);
	}

	public void glDeleteTextures(int n, int[] textures, int offset) {
		GLES10.glDeleteTextures(n, textures, offset);
	}

	public void glBindTexture(int target, int texture) {
		GLES10.glBindTexture(target, texture);
	}

	/**
	 * Uploads the bitmap at its own size and format. Texture passes a power-of-two bitmap, so the
	 * size suits GL ES 1.0.
	 */
	public void texImage2D(int target, int level, Bitmap bitmap, int border) {
		GLUtils.texImage2D(target, level, bitmap, border);
	}
}
