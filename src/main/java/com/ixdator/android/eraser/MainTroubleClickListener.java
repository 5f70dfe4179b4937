package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class MainTroubleClickListener implements View.OnClickListener {
	MainTroubleClickListener(MainActivity activity) {}
	public void onClick(View v) {}
}
