/*
 * Dialog answer for the main screen. It closes the dialog and turns back on the buttons that
 * MainLoadClickListener.setButtonsEnabled controls.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

final class StorageLowOkClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	StorageLowOkClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		MainLoadClickListener.setButtonsEnabled(this.activity, true);
	}
}
