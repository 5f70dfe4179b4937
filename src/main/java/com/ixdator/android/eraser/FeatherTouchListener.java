package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.MotionEvent;
import android.view.View;

final class FeatherTouchListener implements View.OnTouchListener {
	FeatherTouchListener(FeatherActivity activity) {}
	public boolean onTouch(View v, MotionEvent e) { return false; }
}
