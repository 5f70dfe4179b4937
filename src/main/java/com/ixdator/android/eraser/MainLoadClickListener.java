/*
 * Picking a picture starts with the storage check in MainLoadTask. The buttons go off first, so a
 * second tap cannot start another task.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class MainLoadClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainLoadClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	// Mail, Share and Load turn the five buttons off as they leave the screen; onResume turns them on.
	static void setButtonsEnabled(final MainActivity activity, final boolean isEnabled) {
		// Shared with the mail and share listeners through this static method.
		activity.helpButton.setEnabled(isEnabled);
		activity.troubleButton.setEnabled(isEnabled);
		activity.mailButton.setEnabled(isEnabled);
		activity.shareButton.setEnabled(isEnabled);
		activity.loadButton.setEnabled(isEnabled);
	}

	@Override
	public final void onClick(final View v) {
		setButtonsEnabled(this.activity, false);
		MainActivity.startLoadTask(this.activity);
	}
}
