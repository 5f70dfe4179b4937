package com.ixdator.android.eraser;

final class UndoLoadTask2 extends SnapshotLoadTask {

	UndoLoadTask2(EraserActivity activity, String name) {
		super(activity, name, activity.workingCanvas, activity.undoList, activity.redoList);
	}
}
