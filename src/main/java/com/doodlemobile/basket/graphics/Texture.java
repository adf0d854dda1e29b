/*
 * loadResource hands out one Texture per resource id through the IContext cache, so every user
 * shares the same GL texture and flags. active reports the texture to HWResourceManager only on
 * its first call after creation or after onDeactive. The methods that read or change the bitmap
 * and the loaded flag are synchronized because decoding and uploading run on different threads.
 */
package com.doodlemobile.basket.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.interfaces.HWResource;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * An image resource as a GL texture. The image's size is read when the texture is made; the
 * pixels are decoded on the loading thread and uploaded by load(gl) into a texture whose sides
 * are the next powers of two.
 */
public class Texture implements HWResource {
	/** The GL texture's size, powers of two. */
	public int width, height;
	private final int imageWidth, imageHeight;
	private final Resources resources;
	private final int resid;
	private Bitmap bitmap;
	private int textureId;
	private boolean loaded, actived;

	private Texture(Resources resources, int resid) {
		this.resources = resources;
		this.resid = resid;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Without this, decoding would scale by screen density and the sizes would not match the
		// pixels of the file.
		opts.inScaled = false;
		BitmapFactory.decodeResource(resources, resid, opts);
		imageWidth = opts.outWidth;
		imageHeight = opts.outHeight;
		// For example, a 100x60 image gets a 128x64 texture.
		width = powerOfTwo(imageWidth);
		height = powerOfTwo(imageHeight);
	}

	/**
	 * Returns the smallest power of two not below n: 1 for n of 1 or less, 64 for 64, 128 for 65.
	 */
	static int powerOfTwo(int n) {
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}

	public static Texture loadResource(IContext context, int resid) {
		Texture t = (Texture) context.getCachedResource(resid);
		if (t == null) {
			t = new Texture(context.getResources(), resid);
			context.cacheResource(resid, t);
		}
		return t;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getTextureId() {
		return textureId;
	}

	/** Half a texel, so that sampling stays inside the image's edge. */
	public float getTexcoordXAdjustor() {
		return 0.5f / width;
	}

	public float getTexcoordYAdjustor() {
		return 0.5f / height;
	}

	/**
	 * For a 100-pixel image in a 128 texture this is 99/128. Added to the half-texel adjustor of
	 * 0.5/128, it ends at 99.5/128, the centre of the last pixel.
	 */
	public float getImageWidthProportion() {
		return (imageWidth - 1) / (float) width;
	}

	public float getImageHeightProportion() {
		return (imageHeight - 1) / (float) height;
	}

	/** Marks the texture as needed by what is on screen now. */
	public void active() {
		if (!actived) {
			actived = true;
			HWResourceManager.activeResource(this);
		}
	}

	public boolean isActived() {
		return actived;
	}

	public void onDeactive() {
		actived = false;
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	public synchronized boolean isSoftwareLoaded() {
		return bitmap != null;
	}

	public synchronized void loadSoftwareResource() {
		// Returns at once if the pixels are already decoded or uploaded, so load can call it
		// whether or not the loading thread got there first.
		if (bitmap != null || loaded)
			return;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		Bitmap image = BitmapFactory.decodeResource(resources, resid, opts);
		// The image sits at the top-left of a new, fully transparent power-of-two bitmap.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawBitmap(image, 0, 0, null);
		image.recycle();
	}

	public synchronized void load(GLCommon gl) {
		if (loaded)
			return;
		loadSoftwareResource();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GLCommon.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_MIN_FILTER, GLCommon.GL_LINEAR);
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_MAG_FILTER, GLCommon.GL_LINEAR);
		gl.texImage2D(GLCommon.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels are needed only until the upload; afterwards isSoftwareLoaded turns false.
		bitmap.recycle();
		bitmap = null;
		loaded = true;
		HWResourceManager.registerLoadedResource(this);
	}

	public synchronized void unload(GLCommon gl) {
		if (loaded) {
			gl.glDeleteTextures(1, new int[] { textureId }, 0);
			setUnloaded();
		}
	}

	public synchronized void setUnloaded() {
		loaded = false;
		textureId = 0;
	}
}
