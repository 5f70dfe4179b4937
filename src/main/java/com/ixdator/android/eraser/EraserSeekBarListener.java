/*
 * Routes seek bar moves either to the auto-erase threshold or to the eraser width, depending on
 * whether the auto button is selected, and redraws the eraser image after each move.
 */
package com.ixdator.android.eraser;

import android.widget.SeekBar;

final class EraserSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final EraserActivity activity;

	EraserSeekBarListener(final EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekbar,
					final int progress, final boolean     fromUser) {
		this.activity.updateSeekBarValue();

		if (this.activity.autoButton.isSelected()) {

			this.activity.autoThreshold = progress;
		}
		else {
			this.activity.eraserWidthDip = progress;
			// The cursor radius is half the width, so progress 30 gives a 15.0 dip radius.
			this.activity.eraserImage.setCursorRadiusDip(this.activity.eraserWidthDip / 2.0);
		}

		this.activity.eraserImage.invalidate();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

		if (this.activity.autoButton.isSelected()) {

			// In auto mode, releasing the thumb first reverts the last snapshot when
			// suppressTouchReset is set, then fills again at the cursor.
			if (this.activity.suppressTouchReset) {
				EraserActivity.revertLastEraserSnapshot(this.activity);
			}

			this.activity.floodFillAtCursor();
		}
	}

} // class EraserSeekBarListener
