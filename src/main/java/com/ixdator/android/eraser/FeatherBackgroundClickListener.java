/*
 * Flips the bright-background flag kept on the feather activity and lets the activity redraw the
 * background.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class FeatherBackgroundClickListener implements View.OnClickListener {

	private final FeatherActivity activity;

	FeatherBackgroundClickListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.isBright = !activity.isBright;
		activity.updateBackground();
	}
}
