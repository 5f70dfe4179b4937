package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class MainLoadClickListener implements View.OnClickListener {
	MainLoadClickListener(MainActivity activity) {}
	public void onClick(View v) {}
}
