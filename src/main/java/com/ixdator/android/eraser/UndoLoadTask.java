/*
 * Undo on the eraser's own history: it restores onto the working canvas and moves the name from
 * undoList to redoList.
 */
package com.ixdator.android.eraser;

final class UndoLoadTask extends SnapshotLoadTask {

	UndoLoadTask(EraserActivity activity, String name) {
		super(activity, name, activity.workingCanvas, activity.undoList, activity.redoList);
	}
}
