package com.zenvonia.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in for the surface that the system gives a wallpaper: a SurfaceHolder whose canvas
 * draws into a bitmap; getFrame is the last frame drawn.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
	private final Bitmap frame;

	public BitmapSurfaceHolder(int width, int height) {
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public Bitmap getFrame() {
		return frame;
	}

	public Canvas lockCanvas() {
		return new Canvas(frame);
	}

	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	public void unlockCanvasAndPost(Canvas canvas) {
	}

	public Rect getSurfaceFrame() {
		return new Rect(0, 0, frame.getWidth(), frame.getHeight());
	}

	public Surface getSurface() {
		return null;
	}

	public boolean isCreating() {
		return false;
	}

	public void addCallback(Callback callback) {
	}

	public void removeCallback(Callback callback) {
	}

	public void setType(int type) {
	}

	public void setFixedSize(int width, int height) {
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
	}

	public void setKeepScreenOn(boolean screenOn) {
	}
}
