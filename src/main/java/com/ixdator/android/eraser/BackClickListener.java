/*
 * Sends the eraser screen's back button to the activity's exit dialog rather than closing the
 * screen directly.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final EraserActivity activity;

	BackClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
}
