package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * Shows (visible="true", the default) or hides its target at its time. Played to the end, it sets
 * what it has not set yet.
 */
public class SetVisible extends Trigger {
	boolean visible;

	public SetVisible(IContext context, AttributeSet attrs) {
		super(context, attrs);
		visible = attrs.getAttributeBooleanValue(null, "visible", true);
	}

	@Override
	public void execute() {
		target.setVisible(visible);
	}

	@Override
	public void playToEnd() {
		if (!fired) {
			fired = true;
			execute();
		}
	}
}
