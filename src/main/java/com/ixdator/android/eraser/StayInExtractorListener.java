/*
 * Only closes the dialog, so the user stays where they were; the activity argument is not kept.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

final class StayInExtractorListener implements DialogInterface.OnClickListener {

	StayInExtractorListener(EraserActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
