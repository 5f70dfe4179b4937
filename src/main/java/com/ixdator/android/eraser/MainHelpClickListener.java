/*
 * Shows the main help and supplies the builder that every help, trouble and promo dialog starts
 * from.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.god.blur.mosaic.eraser.R;

final class MainHelpClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainHelpClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	static AlertDialog.Builder dialog(final Activity activity, final int messageId) {
		// The theme wrapper gives all these dialogs the AppAlertDialog style. OK has no listener,
		// so it only closes, and callers may add more buttons before show.
		return new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog))
				.setMessage(messageId)
				.setPositiveButton(R.string.ok, null);
	}

	@Override
	public final void onClick(final View v) {
		dialog(this.activity, R.string.main_help).show();
	}
}
