package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

final class FeatherLoadTask extends AsyncTask<Void, Void, Void> {
	FeatherLoadTask(FeatherActivity activity, Button t, Button d) {}
	protected Void doInBackground(Void... v) { return null; }
}
