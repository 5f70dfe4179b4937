/*
 * Can run on any thread, because it posts the dialog to the UI thread. A rating button opens the
 * app's store page by package name, and cancel just closes the dialog.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.god.blur.mosaic.eraser.R;

final class PromoRunnable implements Runnable {

	final Activity activity;

	PromoRunnable(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.runOnUiThread(() -> MainHelpClickListener.dialog(this.activity, R.string.promo)
				.setPositiveButton(R.string.rate, (dialog, which) -> this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + this.activity.getPackageName()))))
				.setNegativeButton(R.string.cancel, null)
				.show());
	}
}
