package com.ixdator.android.eraser;

import android.view.View;

final class ExtractorTouchListener implements View.OnClickListener {

	final EraserActivity activity;

	ExtractorTouchListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.brightMode = !activity.brightMode;
		activity.updateBrightness();
	}
}
