/*
 * Shows the eraser help text in the shared dialog style, with one OK button that closes it.
 */
package com.ixdator.android.eraser;

import android.view.View;

import com.god.blur.mosaic.eraser.R;

final class HelpClickListener implements View.OnClickListener {

	final EraserActivity activity;

	HelpClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainHelpClickListener.dialog(activity, R.string.eraser_help).show();
	}
}
