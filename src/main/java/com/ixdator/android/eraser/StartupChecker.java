/*
 * A single static check with no state of its own. Every call writes the counter back, so it counts
 * calls.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

final class StartupChecker {

	// Counts the launches; the promotion is due on the fifth launch only.
	static boolean shouldRunPromo(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences("startup", Context.MODE_PRIVATE);
		// A missing key reads as 0, so the first call stores 1; after the fifth the count keeps
		// rising and does not equal 5 again.
		final int launches = preferences.getInt("launches", 0) + 1;
		preferences.edit().putInt("launches", launches).apply();
		return launches == 5;
	}
}
