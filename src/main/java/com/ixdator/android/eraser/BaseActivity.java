/*
 * Both onCreate and onResume write to the shared static, so after going back to an older screen it
 * points at that screen again.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of every screen; keeps the activity now in front in currentActivity.
 */
public class BaseActivity extends Activity {

	static Activity currentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}
}
