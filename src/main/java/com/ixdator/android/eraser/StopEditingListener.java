/*
 * Dialog answer that finishes the activity it was built with; neither the dialog nor the chosen
 * button is read.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

final class StopEditingListener implements DialogInterface.OnClickListener {

	final EraserActivity activity;

	StopEditingListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
