/*
 * Collects touch and key events into two thread-safe queues and later dispatches them in one
 * merged stream ordered by event time. A touch event is offered first to the UI view, then, if not
 * handled, to the game scene in normalized coordinates, and finally to the touch handler; key
 * events go only to the key handler.
 */
package com.doodlemobile.basket;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.doodlemobile.basket.game2d.GameScene;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class InputManager {
	public interface IKeydownHandler {
		void onKeyEvent(KeyEvent ke);
	}

	public interface ITouchdownHandler {
		void onTouchEvent(MotionHelper me);
	}

	protected UIView mView;
	protected GameScene mScene;
	protected IKeydownHandler keyHandler;
	protected ITouchdownHandler touchHandler;
	IContext mContext;

	public void setUIView(UIView view) {
		mView = view;
	}

	public void setGameScene(GameScene scene) {
		mScene = scene;
	}

	public void setKeyHandler(IKeydownHandler h) {
		keyHandler = h;
	}

	public void setTouchHandler(ITouchdownHandler h) {
		touchHandler = h;
	}

	public InputManager(IContext c) {
		mContext = c;
	}

	/**
	 * Concurrent queues let the push methods run on a different thread from processEvents.
	 */
	ConcurrentLinkedQueue<MotionHelper> touch_events = new ConcurrentLinkedQueue<MotionHelper>();
	ConcurrentLinkedQueue<KeyEvent> key_events = new ConcurrentLinkedQueue<KeyEvent>();

	public void processTouchEvent(MotionHelper me) {
		boolean bProcessed = false;

		if (mView != null)
			bProcessed = mView.dispatchTouchEvent(me);

		if (!bProcessed && mScene != null) {
			// Coordinates are changed in place, so a touch the scene declines reaches touchHandler
			// already normalized. Example: on an 800x480 surface, (400, 120) scales to (0.5,
			// 0.25), then offsets to (0, -0.25).
			me.scaleLocation(1.0f / mContext.getSurfaceWidth(),
					1.0f / mContext.getSurfaceHeight());
			// map to [-0.5, 0.5]
			me.offsetLocation(-0.5f, -0.5f);
			bProcessed = mScene.dispatchTouchEvent(me);
		}

		if (!bProcessed && touchHandler != null) {			
			touchHandler.onTouchEvent(me);
		}
	}

	public void processKeyEvent(KeyEvent ke) {
		if (keyHandler != null) {
			keyHandler.onKeyEvent(ke);
		}
	}

	public void processEvents() {
		// dispatch queued touch and key events in order of event time
		MotionHelper me = touch_events.poll();
		KeyEvent ke = key_events.poll();

		while (me != null || ke != null) {
			// The comparison is strict, so when a touch and a key have equal times, the key is
			// dispatched first.
			if (me != null
					&& (ke == null || me.getEventTime() < ke.getEventTime())) {
				processTouchEvent(me);
				me = touch_events.poll();
			} else {
				processKeyEvent(ke);
				ke = key_events.poll();
			}
		}
	}

	public void pushTouchEvent(MotionEvent me) {
		MotionHelper mh = new MotionHelper();
		mh.assign(me);
		touch_events.add(mh);
	}

	public void pushKeyEvent(KeyEvent ke) {
		key_events.add(ke);
	}

	/**
	 * Only touch events are dropped; queued key events survive a pause.
	 */
	public void onPause() {
		touch_events.clear();
	}

	public void onResume() {
		touch_events.clear();
	}

	/**
	 * Drains both queues without dispatching anything.
	 */
	public void ignoreEvents() {
		MotionHelper me = touch_events.poll();
		while (me != null)
			me = touch_events.poll();

		KeyEvent ke = key_events.poll();
		while (ke != null)
			ke = key_events.poll();
	}
}
