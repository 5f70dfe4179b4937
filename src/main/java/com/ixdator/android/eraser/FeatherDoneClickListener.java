package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class FeatherDoneClickListener implements View.OnClickListener {
	FeatherDoneClickListener(FeatherActivity activity) {}
	public void onClick(View v) {}
}
