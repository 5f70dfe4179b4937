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
		EraserActivity a = activity;
		if (a.extracting) {
			PreviewRefreshTask.endExtraction(a);
			a.selectToolButton(a.manualButton.getId(), a.selectedExtractorButtonId);
		}
		BitmapFiles.save(a.workingBitmap, BitmapFiles.eraserFile(a));
		a.startActivity(new Intent(a, FeatherActivity.class));
	}
}
