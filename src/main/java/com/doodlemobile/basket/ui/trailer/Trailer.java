package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

import java.util.ArrayList;

/**
 * A timed list of controllers, run from start() by update() until the last controller's end
 * time. Controllers are updated in the order they were added, which for the same view should be
 * the order of their times.
 */
public class Trailer {
	int mID;
	ArrayList<TrailerController> controllers = new ArrayList<TrailerController>();
	long endTime = 0;
	long time = 0;
	boolean running = false;

	public Trailer(IContext context, AttributeSet attrs) {
		mID = attrs.getAttributeResourceValue(null, "id", UIView.NO_ID);
	}

	public int getId() {
		return mID;
	}

	public void addController(TrailerController controller) {
		controllers.add(controller);
		endTime = Math.max(endTime, controller.getEndTime());
	}

	public void prepare(UIView root) {
		for (TrailerController c : controllers)
			c.prepare(root);
	}

	public void start() {
		time = 0;
		running = true;
		for (TrailerController c : controllers)
			c.reset();
	}

	/**
	 * Advances a started trailer by timespan milliseconds. Returns false once it has reached its
	 * end, having applied it, and whenever it is not running.
	 */
	public boolean update(long timespan) {
		if (!running)
			return false;

		time += timespan;
		for (TrailerController c : controllers)
			c.update(time);

		if (time >= endTime)
			running = false;
		return running;
	}

	/**
	 * Stops the trailer where it is; the views keep what it has set so far.
	 */
	public void reset() {
		running = false;
	}

	/**
	 * Applies at once the end state of every controller, and stops.
	 */
	public void playToEnd() {
		for (TrailerController c : controllers)
			c.playToEnd();
		running = false;
	}
}
