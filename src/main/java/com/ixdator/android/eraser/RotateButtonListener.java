/*
 * Forwards each tap to the crop screen's image view, which does the turning and frame reset
 * itself.
 */
package com.ixdator.android.eraser;

import android.view.View;

/** The Rotate button: a quarter turn clockwise, the frame reset to the whole picture. */
final class RotateButtonListener implements View.OnClickListener {

	private final CropActivity activity;

	RotateButtonListener(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cropImageView.rotate();
	}
}
