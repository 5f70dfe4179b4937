package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.app.Activity;

final class PromoRunnable implements Runnable {
	PromoRunnable(Activity activity) {}
	public void run() {}
}
