/*
 * An open extraction is ended first and the manual tool selected, so the saved file holds the cut
 * of all marks; FeatherActivity then reads that file.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

/**
 * Done: keeps an open extraction's result, hands the picture to the feather screen.
 */
final class DoneClickListener implements View.OnClickListener {

	final EraserActivity activity;

	DoneClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.extracting) {
			PreviewRefreshTask.endExtraction(activity);
			activity.selectToolButton(activity.manualButton.getId(), activity.selectedExtractorButtonId);
		}
		// FeatherLoadTask closes the feather screen if this file cannot be read back.
		BitmapFiles.save(activity.workingBitmap, BitmapFiles.eraserFile(activity));
		activity.startActivity(new Intent(activity, FeatherActivity.class));
	}
}
