/*
 * Cuts the framed part out of the full picture off the UI thread, saves it as the eraser's input,
 * then opens the eraser screen. The constructor copies the frame, the shown width and the turns on
 * the UI thread, so later drags cannot change them.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.Toast;

import com.god.blur.mosaic.eraser.R;

import java.io.IOException;

final class CropTask extends AsyncTask<Void, Void, Boolean> {

	private final CropActivity activity;
	private final Rect frame;
	private final int shownWidth;
	private final int turns;
	private final int outputLimit;
	private final long decodeLimit;

	/**
	 * The picture is read again from the Uri, sampled so that its framed part has at most
	 * framePixels pixels and the whole picture, held in memory, at most memoryPixels; the cut-out
	 * is then scaled down to at most outputPixels pixels.
	 */
	CropTask(CropActivity activity, int framePixels, int outputPixels, int memoryPixels) {
		this.activity = activity;
		final CropImageView view = activity.cropImageView;
		this.frame = new Rect(view.frame);
		this.shownWidth = view.bitmap.getWidth();
		this.turns = view.turns;
		this.outputLimit = outputPixels;
		// Scaling the frame budget by whole area over frame area lets the framed part reach
		// framePixels. For example, a frame covering a quarter of the shown bitmap allows four
		// times framePixels, capped by memoryPixels.
		this.decodeLimit = Math.min(memoryPixels,
				(long)framePixels * shownWidth * view.bitmap.getHeight() / (frame.width() * frame.height()));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Bitmap picture = AutoCropTask.decode(activity, decodeLimit);
			final Matrix matrix = new Matrix();
			matrix.setRotate(90 * turns);
			picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
			// The decoded picture may be sampled differently from the shown one. k maps shown
			// pixels to decoded ones, and width alone is enough because both were turned the same
			// way.
			final float k = (float)picture.getWidth() / shownWidth;
			final int x = (int)(frame.left * k);
			final int y = (int)(frame.top * k);
			// Clamped so that rounding up cannot run past the decoded picture's right or bottom
			// edge.
			final int w = Math.min(Math.round(frame.width() * k), picture.getWidth() - x);
			final int h = Math.min(Math.round(frame.height() * k), picture.getHeight() - y);
			// Only ever shrinks. For example, a 2000x1500 cut with outputLimit 750,000 gives s =
			// sqrt(0.25) = 0.5, so the result is 1000x750; smaller cuts keep s = 1.
			final float s = (float)Math.min(1, Math.sqrt((double)outputLimit / w / h));
			matrix.setScale(s, s);
			return BitmapFiles.save(Bitmap.createBitmap(picture, x, y, w, h, matrix, true),
					BitmapFiles.cropFile(activity));
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		if (saved) {
			activity.startActivity(new Intent(activity, EraserActivity.class));
			activity.closeWithAnimation();
		} else {
			Toast.makeText(activity, R.string.crop_failed, Toast.LENGTH_SHORT).show();
			activity.setButtonsEnabled(true);
		}
	}
}
