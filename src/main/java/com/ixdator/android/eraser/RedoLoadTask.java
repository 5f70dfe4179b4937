/*
 * Eraser-layer redo: loads onto the working canvas, passing the redo list first and the undo list
 * second.
 */
package com.ixdator.android.eraser;

final class RedoLoadTask extends SnapshotLoadTask {

	RedoLoadTask(EraserActivity activity, String name) {
		super(activity, name, activity.workingCanvas, activity.redoList, activity.undoList);
	}
}
