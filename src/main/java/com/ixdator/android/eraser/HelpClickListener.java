package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.god.blur.mosaic.eraser.R;

final class HelpClickListener implements View.OnClickListener {

	final EraserActivity activity;

	HelpClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog))
		.setMessage(R.string.eraser_help)
		.setPositiveButton(R.string.ok, null)
		.show();
	}
}
