/*
 * Copies the part of the crop view's bitmap inside its current frame into a new picture file. A
 * short toast then reports whether that worked.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import com.god.blur.mosaic.eraser.R;

import java.io.File;

final class SaveButtonListener implements View.OnClickListener {

	private final CropActivity activity;

	SaveButtonListener(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Rect frame = activity.cropImageView.frame;
		// The frame is in bitmap pixels, so its left and top become the copy's origin and its
		// width and height the copy's size. For example, frame (20, 15, 40, 30) on a 40x30 picture
		// gives a 20x15 copy.
		final File file = BitmapFiles.saveToPictures(Bitmap.createBitmap(activity.cropImageView.bitmap,
				frame.left, frame.top, frame.width(), frame.height()));
		// A null file from saveToPictures means the write failed; otherwise the message carries
		// the saved path.
		Toast.makeText(activity, file == null ? activity.getString(R.string.crop_failed)
				: activity.getString(R.string.crop_saved, file.getPath()), Toast.LENGTH_SHORT).show();
	}
}
