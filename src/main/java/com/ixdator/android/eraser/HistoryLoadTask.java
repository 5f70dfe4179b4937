package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class HistoryLoadTask implements View.OnClickListener {
	HistoryLoadTask(EraserActivity activity) {}
	public void onClick(View v) {}
}
