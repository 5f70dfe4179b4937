package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

final class MainLoadTask extends AsyncTask<Void, Void, Void> {
	MainLoadTask(MainActivity activity) {}
	protected Void doInBackground(Void... v) { return null; }
}
