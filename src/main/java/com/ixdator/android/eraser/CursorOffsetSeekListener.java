/*
 * Feeds the seek bar's progress into the eraser view as the cursor offset in dip and redraws. The
 * offset takes effect at the next moveCursorTo, which lifts the cursor that far above the finger.
 */
package com.ixdator.android.eraser;

import android.widget.SeekBar;

final class CursorOffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

	final EraserActivity activity;

	CursorOffsetSeekListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.eraserImage.setCursorOffsetDip(progress);
		activity.eraserImage.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
