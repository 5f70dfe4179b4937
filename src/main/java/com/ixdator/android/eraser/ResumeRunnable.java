package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.app.Activity;

final class ResumeRunnable implements Runnable {
	ResumeRunnable(MainActivity activity) {}
	public void run() {}
}
