/*
 * Confirms leaving the extraction: ends it with the cut of all marks, then selects the tool of the
 * stored view while keeping the chosen extractor button.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;
import android.view.View;

final class ExitExtractorListener implements DialogInterface.OnClickListener {

	final EraserActivity activity;
	final View view;

	ExitExtractorListener(EraserActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PreviewRefreshTask.endExtraction(activity);
		activity.selectToolButton(view.getId(), activity.selectedExtractorButtonId);
	}
}
