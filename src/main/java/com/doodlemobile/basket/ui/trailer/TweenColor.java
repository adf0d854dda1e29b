package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

/**
 * Moves its target's colour and alpha in a straight line from the from values to the to values
 * (each 1.0 unless given) between time and time + duration. It leaves the target alone before
 * its time and after it has set the end values once.
 */
public class TweenColor extends TrailerController {

	public interface Target {
		void setColorMask(float r, float g, float b);

		void setAlpha(float a);

		float getRed();

		float getGreen();

		float getBlue();

		float getAlpha();
	}

	float fromred, fromgreen, fromblue, fromalpha;
	float tored, togreen, toblue, toalpha;
	Target tweenTarget;
	boolean done = false;

	public TweenColor(IContext context, AttributeSet attrs) {
		super(context, attrs);
		fromred = attrs.getAttributeFloatValue(null, "fromred", 1.0f);
		fromgreen = attrs.getAttributeFloatValue(null, "fromgreen", 1.0f);
		fromblue = attrs.getAttributeFloatValue(null, "fromblue", 1.0f);
		fromalpha = attrs.getAttributeFloatValue(null, "fromalpha", 1.0f);
		tored = attrs.getAttributeFloatValue(null, "tored", 1.0f);
		togreen = attrs.getAttributeFloatValue(null, "togreen", 1.0f);
		toblue = attrs.getAttributeFloatValue(null, "toblue", 1.0f);
		toalpha = attrs.getAttributeFloatValue(null, "toalpha", 1.0f);
	}

	@Override
	public void prepare(UIView root) {
		super.prepare(root);
		tweenTarget = (Target) target;
	}

	@Override
	public void update(long t) {
		if (done || t < time)
			return;
		if (t >= time + duration) {
			playToEnd();
		} else {
			apply((t - time) / (float) duration);
		}
	}

	@Override
	public void reset() {
		done = false;
	}

	@Override
	public void playToEnd() {
		if (!done) {
			done = true;
			apply(1.0f);
		}
	}

	private void apply(float f) {
		tweenTarget.setColorMask(fromred + (tored - fromred) * f,
				fromgreen + (togreen - fromgreen) * f,
				fromblue + (toblue - fromblue) * f);
		tweenTarget.setAlpha(fromalpha + (toalpha - fromalpha) * f);
	}
}
