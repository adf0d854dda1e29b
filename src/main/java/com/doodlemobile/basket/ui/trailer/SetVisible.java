package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.AnimationView;

/**
 * Shows (visible="true", the default) or hides its target at its time. Given an action, it also
 * starts that action of an AnimationView target from its beginning. Played to the end, it sets
 * what it has not set yet.
 */
public class SetVisible extends Trigger {
	boolean visible;
	int action;

	public SetVisible(IContext context, AttributeSet attrs) {
		super(context, attrs);
		visible = attrs.getAttributeBooleanValue(null, "visible", true);
		action = attrs.getAttributeResourceValue(null, "action", -1);
	}

	@Override
	public void execute() {
		target.setVisible(visible);
		if (action != -1)
			((AnimationView) target).changeAction(action);
	}

	@Override
	public void playToEnd() {
		if (!fired) {
			fired = true;
			execute();
		}
	}
}
