package com.ixdator.android.eraser;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

final class DisplayUtil {

	/**
	 * The size of the display in pixels.
	 */
	static Point getDisplaySize(Activity activity) {
		final Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
		return new Point(bounds.width(), bounds.height());
	}
}
