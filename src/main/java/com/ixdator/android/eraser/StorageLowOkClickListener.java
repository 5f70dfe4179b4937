package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.content.DialogInterface;

final class StorageLowOkClickListener implements DialogInterface.OnClickListener {
	StorageLowOkClickListener(MainActivity activity) {}
	public void onClick(DialogInterface d, int which) {}
}
