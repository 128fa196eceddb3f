package com.multi.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sliding layer that holds the bar's panel. It sticks to the right (-1) or left (-2) edge;
 * opening brings its content into view and closing moves it out toward that edge.
 */
public class Smooth extends FrameLayout {

	/**
	 * Any value other than STICK_TO_RIGHT closes the layer to the left.
	 */
	public static final int STICK_TO_RIGHT = -1;
	public static final int STICK_TO_LEFT = -2;

	private int stickTo = STICK_TO_LEFT;

	public Smooth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStickTo(int stickTo) {
		this.stickTo = stickTo;
	}

	public void openLayer(boolean smooth) {
		moveTo(0, smooth);
	}

	public void closeLayer(boolean smooth) {
		// Closing moves by the full width so none of the layer stays on screen; the right edge
		// moves it by +width.
		moveTo(stickTo == STICK_TO_RIGHT ? getWidth() : -getWidth(), smooth);
	}

	private void moveTo(float x, boolean smooth) {
		// Cancel first so a running animation cannot overwrite a later jump or target.
		animate().cancel();
		if (smooth) {
			animate().translationX(x);
		} else {
			setTranslationX(x);
		}
	}
}
