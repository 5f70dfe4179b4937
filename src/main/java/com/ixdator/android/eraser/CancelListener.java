/*
 * A dialog button that only dismisses its dialog and leaves the eraser screen unchanged.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

	CancelListener(EraserActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
