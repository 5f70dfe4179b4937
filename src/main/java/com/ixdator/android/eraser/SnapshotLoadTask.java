/*
 * Uses the activity's snapshot cache, a canvas and two name lists. Subclasses choose the canvas
 * and the direction, as UndoLoadTask does for the working canvas.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * An undo or redo on a cache miss: loads the snapshot, draws it into canvas and moves the
 * current name from the front of one list to the front of the other.
 */
class SnapshotLoadTask extends AsyncTask<Void, Void, Bitmap> {

	final EraserActivity activity;
	final String name;
	final Canvas canvas;
	/**
	 * Raw lists of snapshot names; the name being restored is expected at index 0 of from.
	 */
	final ArrayList from;
	final ArrayList to;

	SnapshotLoadTask(EraserActivity activity, String name, Canvas canvas, ArrayList from, ArrayList to) {
		this.activity = activity;
		this.name = name;
		this.canvas = canvas;
		this.from = from;
		this.to = to;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap snapshot = BitmapFiles.loadSnapshot(BitmapFiles.snapshotFile(activity, name));
		// Caching the loaded bitmap under its name lets the next undo or redo of it skip the file.
		activity.bitmapCache.put(name, snapshot);
		return snapshot;
	}

	@Override
	protected void onPostExecute(Bitmap snapshot) {
		// Clearing first matters: drawing with a null paint blends over the current pixels, so
		// transparent areas in the snapshot would not replace what is there.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(snapshot, 0, 0, null);
		activity.eraserImage.invalidate();
		// The lists change only after the draw, on the UI thread, so the buttons enabled next
		// match the picture shown.
		to.add(0, from.remove(0));
		// The working canvas means the eraser's own history. Any other canvas is taken as the
		// extractor's, whose preview is then rebuilt.
		if (canvas == activity.workingCanvas) {
			EraserActivity.enableUndoRedoButtons(activity);
		} else {
			EraserActivity.enableExtractorUndoButtons(activity);
			new PreviewRefreshTask(activity).execute();
		}
	}
}
