package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

/**
 * An AnimationView that calls its handler when tapped: pressed and released inside its frame
 * while it is enabled and shown. Pressing does not change its action.
 */
public class Button extends AnimationView {

	public interface IButtonClickHandler {
		void onButtonClick(Button b);
	}

	IButtonClickHandler mHandler;
	boolean bEnabled = true;
	boolean bPressed = false;

	public Button(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(IButtonClickHandler handler) {
		mHandler = handler;
	}

	public void setEnabled(boolean b) {
		bEnabled = b;
	}

	public boolean isEnabled() {
		return bEnabled;
	}

	/**
	 * Events come in the parent's local coordinates, as the frame is.
	 */
	@Override
	public boolean onTouchEvent(MotionHelper event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			bPressed = bEnabled;
			return bPressed;
		case MotionEvent.ACTION_UP:
			boolean click = bPressed && bEnabled && isShown()
					&& isInside(event.getX(), event.getY());
			bPressed = false;
			if (click && mHandler != null)
				mHandler.onButtonClick(this);
			return true;
		case MotionEvent.ACTION_CANCEL:
			bPressed = false;
			return true;
		}
		return bPressed;
	}

	/**
	 * A button in a hidden group is hidden too.
	 */
	private boolean isShown() {
		for (UIView v = this; v != null; v = v.getParent()) {
			if (!v.isVisible())
				return false;
		}
		return true;
	}
}
