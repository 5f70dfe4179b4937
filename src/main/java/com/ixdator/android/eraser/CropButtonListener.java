/*
 * Turns the crop screen's buttons off before starting the crop, so no second crop can start;
 * CropTask turns them back on if it fails.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class CropButtonListener implements View.OnClickListener {

	private final CropActivity activity;

	CropButtonListener(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setButtonsEnabled(false);
		CropActivity.startCropTask(activity);
	}
}
