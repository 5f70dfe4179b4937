package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class FeatherHelpClickListener implements View.OnClickListener {
	FeatherHelpClickListener(FeatherActivity activity) {}
	public void onClick(View v) {}
}
