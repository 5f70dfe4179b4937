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
		// A stroke's preview may still run or be queued: the cut is brought up to date first.
		synchronized (activity) {
			activity.runWaterShed();
			activity.endExtraction();
		}
		activity.selectToolButton(view.getId(), activity.selectedExtractorButtonId);
	}
}
