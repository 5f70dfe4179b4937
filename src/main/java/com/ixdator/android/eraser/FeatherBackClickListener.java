/*
 * Only finishes the feather screen, so the eraser screen underneath comes back with its edit
 * unchanged and nothing is saved.
 */
package com.ixdator.android.eraser;

import android.view.View;

/** Back to the eraser screen. */
final class FeatherBackClickListener implements View.OnClickListener {

	private final FeatherActivity activity;

	FeatherBackClickListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
