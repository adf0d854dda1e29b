package com.zenvonia.host;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the GL device, which this host lacks: a Robolectric shadow of GLSurfaceView that
 * drives its renderer on the main looper instead of a GL thread. Once the view has a size it calls
 * onSurfaceCreated (once) and onSurfaceChanged, then onDrawFrame about every 16 ms until
 * onPause. Nothing is drawn: the renderer's GL calls do nothing here.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private boolean created, running;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running)
				return;
			if (view.getWidth() == 0) {
				handler.postDelayed(this, 16);
				return;
			}
			if (!created) {
				created = true;
				renderer.onSurfaceCreated(null, null);
				renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
			}
			renderer.onDrawFrame(null);
			handler.postDelayed(this, 16);
		}
	};

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		onResume();
	}

	@Implementation
	protected void onResume() {
		if (renderer != null && !running) {
			running = true;
			if (created)
				renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
			handler.post(frame);
		}
	}

	@Implementation
	protected void onPause() {
		running = false;
		handler.removeCallbacks(frame);
	}
}
