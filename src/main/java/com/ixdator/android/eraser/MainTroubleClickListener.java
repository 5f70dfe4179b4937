/*
 * Shows the troubleshooting text in the shared dialog style with a single OK button.
 */
package com.ixdator.android.eraser;

import android.view.View;

import com.god.blur.mosaic.eraser.R;

final class MainTroubleClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainTroubleClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		MainHelpClickListener.dialog(this.activity, R.string.main_trouble).show();
	}
}
