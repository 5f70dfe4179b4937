package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.content.DialogInterface;

final class StayInExtractorListener implements DialogInterface.OnClickListener {
	StayInExtractorListener(EraserActivity activity) {}
	public void onClick(DialogInterface d, int which) {}
}
