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
		Bitmap[] bitmaps = { BitmapFiles.loadSnapshot(BitmapFiles.cropFile(activity)), null, null };
		if (!activity.undoList.isEmpty()) {
			bitmaps[1] = BitmapFiles.loadSnapshot(BitmapFiles.snapshotFile(activity, (String)activity.undoList.get(0)));
			bitmaps[2] = BitmapFiles.loadSnapshot(BitmapFiles.snapshotFile(activity, (String)activity.extractorUndoList.get(0)));
		}
		return bitmaps;
	}

	@Override
	protected void onPostExecute(Bitmap[] bitmaps) {
		EraserActivity a = activity;
		Bitmap original = bitmaps[0];
		if (original == null) {
			a.finish();
			return;
		}
		int w = original.getWidth();
		int h = original.getHeight();
		a.originalBitmap = original;
		a.workingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		a.workingCanvas = new Canvas(a.workingBitmap);
		a.undoBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		a.undoCanvas = new Canvas(a.undoBitmap);
		a.markBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		a.extractorCanvas = new Canvas(a.markBitmap);
		a.maxRight = w;
		a.maxBottom = h;
		a.eraserImage.setOriginalBitmap(original);
		a.eraserImage.setMarkBitmap(a.markBitmap);
		a.eraserImage.setWorkingBitmap(a.workingBitmap);
		if (bitmaps[1] != null) {
			a.workingCanvas.drawBitmap(bitmaps[1], 0, 0, null);
			a.extractorCanvas.drawBitmap(bitmaps[2], 0, 0, null);
		} else {
			a.workingCanvas.drawBitmap(original, 0, 0, null);
			a.pushEraserSnapshot();
			Bitmap marks = a.markBitmap.copy(Bitmap.Config.ARGB_8888, true);
			String name = BitmapFiles.createSnapshotName();
			a.bitmapCache.put(name, marks);
			a.extractorUndoList.add(name);
			new ExtractorSnapshotTask(a, marks, name).execute();
		}
		a.selectToolButton(a.selectedEraserButtonId, a.selectedExtractorButtonId);
		if (a.extracting && a.extractorUndoList.size() > 1) {
			new PreviewRefreshTask(a).execute();
		}
		EraserActivity.enableUndoRedoButtons(a);
		EraserActivity.enableExtractorUndoButtons(a);
		a.titleAndBackButton.setClickable(true);
		a.helpButton.setClickable(true);
	}
}
