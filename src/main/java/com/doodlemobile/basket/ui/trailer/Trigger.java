package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * A controller that executes once, when the trailer's time reaches its time. Played to the end,
 * a trigger that has not fired yet is passed over without executing.
 */
public abstract class Trigger extends TrailerController {
	protected boolean fired = false;

	public Trigger(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void update(long t) {
		if (!fired && t >= time) {
			fired = true;
			execute();
		}
	}

	@Override
	public void reset() {
		fired = false;
	}

	@Override
	public void playToEnd() {
		fired = true;
	}

	public abstract void execute();
}
