package com.ixdator.android.eraser;

import android.view.View;

final class HistoryLoadTask implements View.OnClickListener {

	final EraserActivity activity;

	HistoryLoadTask(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
}
