/*
 * Mark-layer undo: loads the named snapshot onto the mark canvas, passing the undo list first and
 * the redo list second.
 */
package com.ixdator.android.eraser;

final class ExtractorUndoLoadTask extends SnapshotLoadTask {

	ExtractorUndoLoadTask(EraserActivity activity, String name) {
		super(activity, name, activity.extractorCanvas, activity.extractorUndoList, activity.extractorRedoList);
	}
}
