/*
 * Flips the bright-mode flag kept on the eraser activity and asks the activity to apply it.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class BrightnessClickListener implements View.OnClickListener {

	final EraserActivity activity;

	BrightnessClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.brightMode = !activity.brightMode;
		activity.updateBrightness();
	}
}
