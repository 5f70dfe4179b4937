package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.content.DialogInterface;
import android.view.View;

final class ExitExtractorListener implements DialogInterface.OnClickListener {
	ExitExtractorListener(EraserActivity activity, View view) {}
	public void onClick(DialogInterface d, int which) {}
}
