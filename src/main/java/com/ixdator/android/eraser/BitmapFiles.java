/*
 * Gives every stage of the edit fixed or generated file locations and writes bitmaps to them as
 * PNG. Crop and eraser each overwrite one fixed file. Snapshots get generated names, which the
 * undo lists store and turn back into files through snapshotFile.
 */
package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Where the pictures of an edit live: the crop's hand-off image, the eraser's snapshots and its
 * result, all in the app's internal storage, and the saved PNGs in the device's Pictures folder.
 */
final class BitmapFiles {

	static final String SNAPSHOT_PREFIX = "snapshot_";

	/**
	 * Shared by all threads; the atomic increment keeps names distinct when two snapshots are made
	 * in the same millisecond.
	 */
	private static final AtomicInteger counter = new AtomicInteger();

	/** Unique on every call, also across launches (the time comes first). */
	static String createSnapshotName() {
		return SNAPSHOT_PREFIX + System.currentTimeMillis() + "_" + counter.incrementAndGet();
	}

	static File snapshotFile(Context context, String name) {
		return new File(context.getFilesDir(), name + ".png");
	}

	static Bitmap loadSnapshot(File file) {
		// Returns null when the file is missing or unreadable, which ResumeLoadTask and
		// FeatherLoadTask treat as nothing to load.
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** The cropped picture, the eraser's input. */
	static File cropFile(Context context) {
		return new File(context.getFilesDir(), "crop.png");
	}

	/** The erased picture, the feather screen's input. */
	static File eraserFile(Context context) {
		return new File(context.getFilesDir(), "eraser.png");
	}

	static boolean save(Bitmap bitmap, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Returns false on a failed compress or on any I/O error, including failing to open
			// the file.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Saves the bitmap as a new PNG in the Pictures folder; returns the file, or null on failure.
	 */
	static File saveToPictures(Bitmap bitmap) {
		final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// If the folder cannot be made, opening the file fails and the method returns null.
		dir.mkdirs();
		final File file = new File(dir, "cutout_" + System.currentTimeMillis() + ".png");
		return save(bitmap, file) ? file : null;
	}
}
