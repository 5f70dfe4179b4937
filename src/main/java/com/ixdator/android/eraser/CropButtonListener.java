package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.view.View;

final class CropButtonListener implements View.OnClickListener {
	CropButtonListener(CropActivity activity) {}
	public void onClick(View v) {}
}
