/*
 * Both bitmaps are set on the activity from the background thread, and onPostExecute only reads
 * them. The title and done buttons become clickable only once the result is shown.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

/** Loads the eraser's result and feathers it at the current level; closes the screen without it. */
final class FeatherLoadTask extends AsyncTask<Void, Void, Void> {

	private final FeatherActivity activity;
	private final Button titleButton;
	private final Button doneButton;

	FeatherLoadTask(FeatherActivity activity, Button titleButton, Button doneButton) {
		this.activity = activity;
		this.titleButton = titleButton;
		this.doneButton = doneButton;
	}

	@Override
	protected Void doInBackground(Void... params) {
		final Bitmap source = BitmapFiles.loadSnapshot(BitmapFiles.eraserFile(activity));
		if (source != null) {
			// A blank ARGB_8888 bitmap the size of the source, assigned before applyFeather runs.
			activity.resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
					Bitmap.Config.ARGB_8888);
			activity.sourceBitmap = source;
			activity.applyFeather();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// sourceBitmap stays unset when the eraser file could not be read, so the screen closes.
		if (activity.sourceBitmap == null) {
			activity.finish();
			return;
		}
		activity.imageView.setWorkingBitmap(activity.resultBitmap);
		titleButton.setClickable(true);
		doneButton.setClickable(true);
	}
}
