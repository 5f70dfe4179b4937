package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
	BitmapLruCache(EraserActivity activity, int bytes) { super(bytes); }
}
