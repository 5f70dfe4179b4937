/*
 * Recomputes the extraction cut in the background and redraws the eraser view afterwards. The
 * activity itself serves as the lock, so a preview and endExtraction never run runWaterShed at the
 * same time.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

final class PreviewRefreshTask extends AsyncTask<Void, Void, Void> {

	final EraserActivity activity;

	PreviewRefreshTask(EraserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Ends the extraction with the cut of all marks: a stroke's preview may still run or be
	 * queued, so the cut is brought up to date first, under the lock a running preview holds.
	 */
	static void endExtraction(EraserActivity activity) {
		synchronized (activity) {
			activity.runWaterShed();
			activity.endExtraction();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A preview that starts after the extraction ended does nothing; the end made the cut.
		synchronized (activity) {
			if (activity.extracting) {
				activity.runWaterShed();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread whether or not a cut was made.
		activity.eraserImage.invalidate();
	}
}
