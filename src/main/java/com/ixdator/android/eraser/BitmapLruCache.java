/*
 * Caches snapshot bitmaps by name, bounded by total bytes, because sizeOf counts each bitmap's
 * byte size rather than one unit per entry.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(EraserActivity activity, int bytes) {
		super(bytes);
	}

	@Override
	protected int sizeOf(String name, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
