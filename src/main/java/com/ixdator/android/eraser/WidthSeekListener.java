package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.widget.SeekBar;

final class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
	WidthSeekListener(EraserActivity activity) {}
	public void onProgressChanged(SeekBar s, int p, boolean f) {}
	public void onStartTrackingTouch(SeekBar s) {}
	public void onStopTrackingTouch(SeekBar s) {}
}
