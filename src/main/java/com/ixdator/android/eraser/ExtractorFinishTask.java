/*
 * The constructor runs on the UI thread and does the list and canvas work at once, so the buttons
 * update immediately. Only cache removals and file deletes run in the background.
 */
package com.ixdator.android.eraser;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Clears the marks and keeps only the oldest, empty mark snapshot; the next extraction copies
 * the picture anew.
 */
final class ExtractorFinishTask extends AsyncTask<Void, Void, Void> {

	final EraserActivity activity;
	final ArrayList names;

	ExtractorFinishTask(EraserActivity activity) {
		this.activity = activity;
		ArrayList undoList = activity.extractorUndoList;
		names = new ArrayList(activity.extractorRedoList);
		activity.extractorRedoList.clear();
		// Removes from the front until one entry is left. For example, undo [a,b,c] with redo [d]
		// leaves undo [c] and deletes d, a and b.
		while (undoList.size() > 1) {
			names.add(undoList.remove(0));
		}
		activity.extractorCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		activity.extractorBitmap = null;
		EraserActivity.enableExtractorUndoButtons(activity);
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (Object name : names) {
			activity.bitmapCache.remove(name);
			BitmapFiles.snapshotFile(activity, (String)name).delete();
		}
		return null;
	}
}
