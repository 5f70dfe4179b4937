package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

final class CropTask extends AsyncTask<Void, Void, Void> {
	CropTask(CropActivity activity, int a, int b, int c) {}
	protected Void doInBackground(Void... v) { return null; }
}
