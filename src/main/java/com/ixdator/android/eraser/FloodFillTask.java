/*
 * Copies the rectangle's pixels out in the background and lets nativeFloodFill change them in
 * place. It writes them back on the UI thread, then pushes an undo snapshot.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

/**
 * Fills the w x h rectangle at (left, top) of workingBitmap from (x, y). suppressTouchReset lets
 * the next release of the threshold bar redo this fill.
 */
final class FloodFillTask extends AsyncTask<Void, Void, int[]> {

	final EraserActivity activity;
	final int w;
	final int y;
	final int top;
	final int x;
	final int left;
	final int h;

	FloodFillTask(EraserActivity activity, int w, int y, int top, int x, int left, int h) {
		this.activity = activity;
		this.w = w;
		this.y = y;
		this.top = top;
		this.x = x;
		this.left = left;
		this.h = h;
	}

	@Override
	protected int[] doInBackground(Void... params) {
		int[] colors = new int[w * h];
		activity.workingBitmap.getPixels(colors, 0, w, left, top, w, h);
		// The seed is given in rectangle coordinates; for example, a touch at (150, 90) in a
		// rectangle at (100, 50) becomes (50, 40).
		activity.nativeFloodFill(colors, w, h, x - left, y - top);
		return colors;
	}

	@Override
	protected void onPostExecute(int[] colors) {
		activity.workingBitmap.setPixels(colors, 0, w, left, top, w, h);
		activity.eraserImage.invalidate();
		activity.pushEraserSnapshot();
		activity.suppressTouchReset = true;
	}
}
