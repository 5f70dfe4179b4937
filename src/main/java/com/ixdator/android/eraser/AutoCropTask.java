/*
 * Decodes the picture the crop screen was opened with, off the UI thread, at a size that fits the
 * screen's pixel budget, then either shows it in the crop view or closes the screen. The
 * constructor reads the budget once. The static decode is also reused by CropTask with its own
 * limit. onPostExecute runs on the UI thread.
 */
package com.ixdator.android.eraser;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.god.blur.mosaic.eraser.R;

import java.io.IOException;
import java.io.InputStream;

final class AutoCropTask extends AsyncTask<Void, Void, Bitmap> {

	private final CropActivity activity;
	private final int maxPixels;

	AutoCropTask(CropActivity activity) {
		this.activity = activity;
		this.maxPixels = CropActivity.computeMaxPixels(activity);
	}

	/**
	 * Decodes the picture behind the activity's Uri, sampled down by powers of two until it has at
	 * most maxPixels pixels; null if it is no picture.
	 */
	static Bitmap decode(CropActivity activity, long maxPixels) throws IOException {
		final ContentResolver resolver = activity.getContentResolver();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, so the Uri is opened a second time
		// below for the real decode.
		options.inJustDecodeBounds = true;
		try (InputStream in = resolver.openInputStream(activity.dataUri)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size until width*height/size² fits. For example, 4000x3000 with
		// maxPixels 2,000,000 stops at 4, because 12,000,000 exceeds 2,000,000*4 but not
		// 2,000,000*16. The long cast keeps the product from overflowing int.
		while ((long)options.outWidth * options.outHeight > maxPixels * options.inSampleSize * options.inSampleSize)
			options.inSampleSize *= 2;
		try (InputStream in = resolver.openInputStream(activity.dataUri)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			return decode(activity, maxPixels);
		} catch (IOException e) {
			// A failed read is handled like no picture: onPostExecute shows a toast and closes the
			// screen.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			Toast.makeText(activity, R.string.crop_no_picture, Toast.LENGTH_SHORT).show();
			activity.closeWithAnimation();
		} else {
			activity.cropImageView.setBitmap(bitmap);
			activity.setButtonsEnabled(true);
		}
	}
}
