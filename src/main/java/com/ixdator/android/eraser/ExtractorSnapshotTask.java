/*
 * When the mark snapshot task finishes, onPostExecute discards the extractor redo list and
 * refreshes the extractor undo buttons on the UI thread.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;

final class ExtractorSnapshotTask extends SnapshotSaveTask {

	ExtractorSnapshotTask(EraserActivity activity, Bitmap bitmap, String name) {
		super(activity, bitmap, name);
	}

	@Override
	protected void onPostExecute(Void result) {
		discard(activity.extractorRedoList);
		EraserActivity.enableExtractorUndoButtons(activity);
	}
}
