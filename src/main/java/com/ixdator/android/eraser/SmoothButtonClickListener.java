/*
 * Each level button has its own instance holding its level. The shared state lives in the
 * activity: smoothValue, smoothButtons and imageView. applyFeather sees the new level only because
 * it is stored before the task starts.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

/** Selects its level and feathers again off the UI thread; the level buttons are blocked meanwhile. */
final class SmoothButtonClickListener implements View.OnClickListener {

	private final FeatherActivity activity;
	private final int value;

	SmoothButtonClickListener(FeatherActivity activity, int value) {
		this.activity = activity;
		this.value = value;
	}

	private void setButtonsClickable(boolean clickable) {
		for (Button button : activity.smoothButtons)
			button.setClickable(clickable);
	}

	@Override
	public void onClick(View v) {
		activity.smoothValue = value;
		activity.updateSmoothButtons();
		// This keeps a second tap from starting another feather while this one runs; onPostExecute
		// frees the buttons on the UI thread.
		setButtonsClickable(false);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				activity.applyFeather();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				setButtonsClickable(true);
				// Runs on the UI thread after the background work, so the view draws the new
				// result.
				activity.imageView.invalidate();
			}
		}.execute();
	}
}
