package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class SmoothButtonClickListener implements View.OnClickListener {
	SmoothButtonClickListener(FeatherActivity activity, int i) {}
	public void onClick(View v) {}
}
