/*
 * The background part only reads files. onPostExecute builds the working, undo and mark bitmaps at
 * the crop's size, fills them from the snapshots or from a fresh start, then restores the tools
 * and buttons. A non-empty eraser undo list is taken as a resume.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

/**
 * Loads the crop's picture and, after a recreation, the current snapshots of both undo lists.
 */
final class ResumeLoadTask extends AsyncTask<Void, Void, Bitmap[]> {

	final EraserActivity activity;

	ResumeLoadTask(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap[] doInBackground(Void... params) {
		// Slot 0 is the crop picture; slots 1 and 2 are the eraser and mark snapshots at index 0
		// of each list, and they stay null on a first start.
		Bitmap[] bitmaps = { BitmapFiles.loadSnapshot(BitmapFiles.cropFile(activity)), null, null };
		if (!activity.undoList.isEmpty()) {
			bitmaps[1] = BitmapFiles.loadSnapshot(BitmapFiles.snapshotFile(activity, (String)activity.undoList.get(0)));
			bitmaps[2] = BitmapFiles.loadSnapshot(BitmapFiles.snapshotFile(activity, (String)activity.extractorUndoList.get(0)));
		}
		return bitmaps;
	}

	@Override
	protected void onPostExecute(Bitmap[] bitmaps) {
		Bitmap original = bitmaps[0];
		if (original == null) {
			// Without the crop picture there is nothing to edit, so the screen closes.
			activity.finish();
			return;
		}
		int w = original.getWidth();
		int h = original.getHeight();
		activity.originalBitmap = original;
		activity.workingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		activity.workingCanvas = new Canvas(activity.workingBitmap);
		activity.undoBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		activity.undoCanvas = new Canvas(activity.undoBitmap);
		activity.markBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		activity.extractorCanvas = new Canvas(activity.markBitmap);
		activity.maxRight = w;
		activity.maxBottom = h;
		activity.eraserImage.setOriginalBitmap(original);
		activity.eraserImage.setMarkBitmap(activity.markBitmap);
		activity.eraserImage.setWorkingBitmap(activity.workingBitmap);
		if (bitmaps[1] != null) {
			activity.workingCanvas.drawBitmap(bitmaps[1], 0, 0, null);
			activity.extractorCanvas.drawBitmap(bitmaps[2], 0, 0, null);
		} else {
			activity.workingCanvas.drawBitmap(original, 0, 0, null);
			// On a first start the working image is a full copy of the picture and becomes the
			// first eraser snapshot. The empty mark layer is copied, because the canvas keeps
			// drawing on markBitmap, then cached and saved.
			activity.pushEraserSnapshot();
			Bitmap marks = activity.markBitmap.copy(Bitmap.Config.ARGB_8888, true);
			String name = BitmapFiles.createSnapshotName();
			activity.bitmapCache.put(name, marks);
			activity.extractorUndoList.add(name);
			new ExtractorSnapshotTask(activity, marks, name).execute();
		}
		activity.selectToolButton(activity.selectedEraserButtonId, activity.selectedExtractorButtonId);
		// A resumed extraction that has more than the first mark snapshot gets its cut recomputed.
		if (activity.extracting && activity.extractorUndoList.size() > 1) {
			new PreviewRefreshTask(activity).execute();
		}
		EraserActivity.enableUndoRedoButtons(activity);
		EraserActivity.enableExtractorUndoButtons(activity);
		// Title and help become clickable only once the bitmaps exist.
		activity.titleAndBackButton.setClickable(true);
		activity.helpButton.setClickable(true);
	}
}
