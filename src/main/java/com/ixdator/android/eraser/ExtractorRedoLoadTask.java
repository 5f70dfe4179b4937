/*
 * Mark-layer redo: the same as ExtractorUndoLoadTask, with the two lists swapped.
 */
package com.ixdator.android.eraser;

final class ExtractorRedoLoadTask extends SnapshotLoadTask {

	ExtractorRedoLoadTask(EraserActivity activity, String name) {
		super(activity, name, activity.extractorCanvas, activity.extractorRedoList, activity.extractorUndoList);
	}
}
