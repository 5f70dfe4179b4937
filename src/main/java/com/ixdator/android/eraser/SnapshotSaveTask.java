/*
 * Writes the bitmap under its name off the UI thread. Then, on the UI thread, it empties the redo
 * history and refreshes the undo and redo buttons.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Writes a new eraser snapshot; the stroke that made it drops the redo list and its files.
 */
class SnapshotSaveTask extends AsyncTask<Void, Void, Void> {

	final EraserActivity activity;
	final Bitmap bitmap;
	final String name;

	SnapshotSaveTask(EraserActivity activity, Bitmap bitmap, String name) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.name = name;
	}

	@Override
	protected Void doInBackground(Void... params) {
		BitmapFiles.save(bitmap, BitmapFiles.snapshotFile(activity, name));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// discard hands each name to its own background task and clears the list at once, so the
		// buttons enabled next already see no redo.
		discard(activity.redoList);
		EraserActivity.enableUndoRedoButtons(activity);
	}

	final void discard(ArrayList names) {
		// The list is raw, so each element is cast to String.
		for (Object name : names) {
			new SnapshotDiscardTask(activity, (String)name).execute();
		}
		names.clear();
	}
}
