package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.content.DialogInterface;

final class StopEditingListener implements DialogInterface.OnClickListener {
	StopEditingListener(EraserActivity activity) {}
	public void onClick(DialogInterface d, int which) {}
}
