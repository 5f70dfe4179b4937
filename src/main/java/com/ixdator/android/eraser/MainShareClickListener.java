/*
 * Offers a plain-text share message with the app's package name filled in, through a chooser
 * titled with the app name. The main buttons stay off until the main screen resumes.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

import com.god.blur.mosaic.eraser.R;

final class MainShareClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainShareClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		MainLoadClickListener.setButtonsEnabled(this.activity, false);
		final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.share_text, this.activity.getPackageName()));
		this.activity.startActivity(Intent.createChooser(intent, this.activity.getText(R.string.app_name)));
	}
}
