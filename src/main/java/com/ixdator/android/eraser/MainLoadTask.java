/*
 * Checks free internal storage in the background before letting the user pick an image, and shows
 * the low-storage dialog instead when too little is free.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.StatFs;

final class MainLoadTask extends AsyncTask<Void, Void, Long> {

	final MainActivity activity;

	MainLoadTask(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Long doInBackground(final Void... params) {
		return new StatFs(this.activity.getFilesDir().getPath()).getAvailableBytes();
	}

	@Override
	protected final void onPostExecute(final Long availableBytes) {
		// Compares free bytes with the crop budget times 4 times 16; for example, 2,000,000 pixels
		// ask for 128,000,000 bytes. The picker's result comes back with request code 2.
		if (availableBytes < CropActivity.computeMaxPixels(this.activity) * 4 * 16L)
			MainActivity.showStorageLowDialog(this.activity);
		else
			this.activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
	}
}
