/*
 * Deletes the files an earlier edit left in the app's files directory, using the main screen's
 * activity as the context. That covers the crop file, the eraser file and every file named with
 * the snapshot prefix.
 */
package com.ixdator.android.eraser;

import java.io.File;

final class ResumeRunnable implements Runnable {

	final MainActivity activity;

	ResumeRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	// Deletes what an earlier edit left: the crop hand-off, the eraser's result and its snapshots.
	@Override
	public final void run() {
		// delete() returns false instead of throwing when the file is absent, so a start with
		// nothing left over does no harm.
		BitmapFiles.cropFile(this.activity).delete();
		BitmapFiles.eraserFile(this.activity).delete();
		for (final File file : this.activity.getFilesDir().listFiles())
			if (file.getName().startsWith(BitmapFiles.SNAPSHOT_PREFIX))
				file.delete();
	}
}
