package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.app.Activity;

final class StartupChecker {
	static boolean shouldRunPromo(Activity activity) { return false; }
}
