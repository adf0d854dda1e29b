/*
 * Runs the game on a GL surface that this activity renders itself, and acts as the IContext that
 * views, sprites and resources use. A subclass calls createGLSurfaceView, optionally setLoading,
 * and then switchCurrentUI; after that the renderer calls onDrawFrame. Touch and key events
 * arriving on the activity are pushed to input_manager and processed at the start of each frame.
 * Inflated resources are shared by id through resourceCache, and the latest surface size is kept
 * for views switched in later.
 */
package com.doodlemobile.basket;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.doodlemobile.basket.game2d.GameScene;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Loading;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An activity whose content is a GL surface that it renders itself. Each onDrawFrame is one
 * frame: queued input, then either the loading screen or the update of the game, its UI, its
 * scene and the running trailer, then the commit of what to draw into the render queue, and last
 * the render side: posted messages, resource uploads and the queue drawn.
 */
public class GameActivity extends Activity implements IContext, GLSurfaceView.Renderer {
	protected IContext context = this;
	protected InputManager input_manager;
	protected UIView mView;
	protected GameScene mScene;
	protected Trailer currentTrailer;
	protected GLSurfaceView mGLSurfaceView;

	private Loading mLoading;
	private final RenderQueue renderQueue = new RenderQueue();
	private MatrixStack matrixStack;
	private final SparseArray<Object> resourceCache = new SparseArray<Object>();
	private int surfaceWidth, surfaceHeight;
	private long lastFrameTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No surface is made here, so createGLSurfaceView must run before onPause or onResume,
		// which both use mGLSurfaceView.
		input_manager = new InputManager(this);
		matrixStack = new MatrixStack();
	}

	protected void createGLSurfaceView(boolean fullscreen) {
		if (fullscreen) {
			// requestWindowFeature only takes effect before content is set, which is why it comes
			// before setContentView below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		mGLSurfaceView = new GLSurfaceView(this);
		// Textures stay valid while paused, so nothing needs loading again on resume.
		mGLSurfaceView.setPreserveEGLContextOnPause(true);
		mGLSurfaceView.setRenderer(this);
		setContentView(mGLSurfaceView);
	}

	protected void setLoading(Loading loading) {
		mLoading = loading;
	}

	/** Shows view and scene, and starts loading the resources that they use. */
	public void switchCurrentUI(UIView view, GameScene scene) {
		// clearActive runs before any activeResources call, and unloadInactive and startLoading
		// run after all of them. Resources marked by the new loading screen, view and scene are
		// therefore the full set that those two calls see.
		HWResourceManager.clearActive();
		mView = view;
		mScene = scene;
		input_manager.setUIView(view);
		input_manager.setGameScene(scene);
		if (mLoading != null)
			mLoading.activeResources();
		if (view != null) {
			view.activeResources();
			// A size above zero means the surface was already sized, so a view switched in
			// afterwards is told the size now rather than at the next surface change.
			if (surfaceWidth > 0)
				view.onSurfaceChanged(surfaceWidth, surfaceHeight);
		}
		if (scene != null)
			scene.activeResources();
		HWResourceManager.unloadInactive();
		HWResourceManager.startLoading();
	}

	protected void onTrailerEnd(Trailer trailer) {
	}

	protected void update(long timespan) {
	}

	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// A GL_ONE source factor expects colours already multiplied by alpha, as Animation.render
		// does when it passes red * alpha.
		GLHelper.gl.glEnable(GLCommon.GL_BLEND);
		GLHelper.gl.glBlendFunc(GLCommon.GL_ONE, GLCommon.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void onSurfaceChanged(GL10 unused, int width, int height) {
		onSurfaceChanged(GLHelper.gl, width, height);
	}

	public void onSurfaceChanged(GLCommon gl, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		gl.glViewport(0, 0, width, height);
		if (mLoading != null)
			mLoading.onSurfaceChanged(width, height);
		if (mView != null)
			mView.onSurfaceChanged(width, height);
	}

	public void onDrawFrame(GL10 unused) {
		long now = System.currentTimeMillis();
		// The first frame gets a timespan of 0 because lastFrameTime starts at 0. For example,
		// frames at 1000 ms and 1016 ms give 16.
		long timespan = lastFrameTime == 0 ? 0 : now - lastFrameTime;
		lastFrameTime = now;
		GLCommon gl = GLHelper.gl;

		input_manager.processEvents();
		// Read once so that the same value picks the update branch here and decides below whether
		// mLoading.load runs.
		boolean loading = HWResourceManager.isLoading();
		if (loading) {
			if (mLoading != null) {
				mLoading.update(timespan);
				mLoading.commit(renderQueue);
			}
		} else {
			update(timespan);
			if (mView != null)
				mView.update(timespan);
			if (mScene != null)
				mScene.update(timespan);
			// update returning false ends the trailer. The field is cleared before onTrailerEnd,
			// so a trailer started inside that callback is kept.
			if (currentTrailer != null && !currentTrailer.update(timespan)) {
				Trailer ended = currentTrailer;
				currentTrailer = null;
				onTrailerEnd(ended);
			}
			// The scene is committed before the view, and render draws in the order added, so the
			// UI lands on top of the scene.
			if (mScene != null)
				mScene.commit(renderQueue);
			if (mView != null)
				mView.commit(renderQueue);
		}

		// Render side: posted messages first, then loading-screen uploads, then resource uploads,
		// and finally the queued snapshots.
		renderQueue.handleMessages();
		if (loading && mLoading != null)
			mLoading.load(gl);
		HWResourceManager.onDrawFrame(gl);
		renderQueue.render(gl, matrixStack);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		input_manager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
		input_manager.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		input_manager.pushTouchEvent(event);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		input_manager.pushKeyEvent(event);
		// Back, menu and home are always reported as handled; other keys defer to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
	}


	public XmlResourceParser getXmlResource(int id) {
		return getResources().getXml(id);
	}

	public Object getCachedResource(int id) {
		return resourceCache.get(id);
	}

	public void cacheResource(int id, Object resource) {
		resourceCache.put(id, resource);
	}

	public void postMessage(RenderQueue.RenderMessageHandler handler, int arg1, int arg2,
			Object obj) {
		renderQueue.postMessage(handler, arg1, arg2, obj);
	}

	public int getSurfaceWidth() {
		return surfaceWidth;
	}

	public int getSurfaceHeight() {
		return surfaceHeight;
	}
}
