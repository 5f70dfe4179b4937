package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class ResetButtonListener implements View.OnClickListener {
	ResetButtonListener(CropActivity activity) {}
	public void onClick(View v) {}
}
