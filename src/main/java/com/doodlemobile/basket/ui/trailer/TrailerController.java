package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

/**
 * One part of a trailer: what happens to the view named by target from time for duration
 * milliseconds of the trailer's time. A controller without a target has a null view.
 */
public abstract class TrailerController {
	protected int targetId;
	protected UIView target;
	protected long time;
	protected long duration;

	public TrailerController(IContext context, AttributeSet attrs) {
		targetId = attrs.getAttributeResourceValue(null, "target", UIView.NO_ID);
		time = attrs.getAttributeIntValue(null, "time", 0);
		duration = attrs.getAttributeIntValue(null, "duration", 0);
	}

	/**
	 * Finds the target view under root.
	 */
	public void prepare(UIView root) {
		target = root.findViewById(targetId);
	}

	public long getEndTime() {
		return time + duration;
	}

	/**
	 * Brings the controller to the trailer's time t, in milliseconds since its start.
	 */
	public abstract void update(long t);

	/**
	 * Makes the controller ready to run again from time 0, without touching its view.
	 */
	public abstract void reset();

	/**
	 * Applies at once what the controller leaves at its end.
	 */
	public abstract void playToEnd();
}
