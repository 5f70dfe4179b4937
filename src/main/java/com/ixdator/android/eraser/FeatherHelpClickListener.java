/*
 * Shows the feather help text in the app's shared dialog style, with a single OK button that just
 * closes it.
 */
package com.ixdator.android.eraser;

import android.view.View;

import com.god.blur.mosaic.eraser.R;

final class FeatherHelpClickListener implements View.OnClickListener {

	private final FeatherActivity activity;

	FeatherHelpClickListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainHelpClickListener.dialog(activity, R.string.feather_help).show();
	}
}
