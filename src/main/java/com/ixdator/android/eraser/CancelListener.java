package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	CancelListener(EraserActivity activity) {}
	public void onClick(DialogInterface d, int which) {}
}
