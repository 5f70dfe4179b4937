package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class ExtractorTouchListener implements View.OnClickListener {
	ExtractorTouchListener(EraserActivity activity) {}
	public void onClick(View v) {}
}
