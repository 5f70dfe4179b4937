package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

final class SnapshotSaveTask extends AsyncTask<Void, Void, Void> {
	SnapshotSaveTask(EraserActivity activity, Bitmap b, String name) {}
	protected Void doInBackground(Void... v) { return null; }
}
