/*
 * Forgets one snapshot off the UI thread: drops its bitmap from the activity's cache and deletes
 * its file, both found by the same name.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

final class SnapshotDiscardTask extends AsyncTask<Void, Void, Void> {

	final EraserActivity activity;
	final String name;

	SnapshotDiscardTask(EraserActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.bitmapCache.remove(name);
		BitmapFiles.snapshotFile(activity, name).delete();
		return null;
	}
}
