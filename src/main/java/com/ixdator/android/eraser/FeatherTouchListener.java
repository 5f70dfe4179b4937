/*
 * Every touch on the feather image goes to handleTouch, which returns true and so keeps receiving
 * the whole gesture.
 */
package com.ixdator.android.eraser;

import android.view.MotionEvent;
import android.view.View;

/** Zoom and move are the image view's own. */
final class FeatherTouchListener implements View.OnTouchListener {

	private final FeatherActivity activity;

	FeatherTouchListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.imageView.handleTouch(event);
	}
}
