/*
 * getRealSize gives the full display including system bars, not only the area the window may use.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.graphics.Point;

final class DisplayUtil {

	/**
	 * The size of the display in pixels.
	 */
	static Point getDisplaySize(Activity activity) {
		final Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(size);
		return size;
	}
}
