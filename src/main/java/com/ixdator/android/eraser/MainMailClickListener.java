/*
 * Turns the main buttons off and opens the support mail screen; onResume turns them back on when
 * the user returns.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

final class MainMailClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainMailClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		MainLoadClickListener.setButtonsEnabled(this.activity, false);
		this.activity.startActivity(new Intent(this.activity, SupportMailActivity.class));
	}
}
