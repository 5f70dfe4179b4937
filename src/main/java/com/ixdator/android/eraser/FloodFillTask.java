package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

final class FloodFillTask extends AsyncTask<Void, Void, Void> {
	FloodFillTask(EraserActivity activity, int w, int y, int top, int x, int left, int h) {}
	protected Void doInBackground(Void... v) { return null; }
}
