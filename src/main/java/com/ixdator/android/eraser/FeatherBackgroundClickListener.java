package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class FeatherBackgroundClickListener implements View.OnClickListener {
	FeatherBackgroundClickListener(FeatherActivity activity) {}
	public void onClick(View v) {}
}
