/*
 * If the save fails, the screen stays open. On success, the file goes to the media scanner so
 * galleries list it, and the toast shows its path.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.god.blur.mosaic.eraser.R;

import java.io.File;

/** Saves the result as a PNG in Pictures, tells gallery and user, returns to the main screen. */
final class FeatherDoneClickListener implements View.OnClickListener {

	private final FeatherActivity activity;

	FeatherDoneClickListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final File file = BitmapFiles.saveToPictures(activity.resultBitmap);
		if (file == null) {
			Toast.makeText(activity, R.string.feather_save_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// Passing null MIME types and no callback starts the scan without anything waiting on it.
		MediaScannerConnection.scanFile(activity, new String[] { file.getPath() }, null, null);
		Toast.makeText(activity, activity.getString(R.string.feather_saved, file.getPath()),
				Toast.LENGTH_LONG).show();
		// The main screen under the eraser comes back as it is, and does not relaunch itself.
		activity.startActivity(new Intent(activity, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		// Finishing keeps this screen from staying behind the main one.
		activity.finish();
	}
}
