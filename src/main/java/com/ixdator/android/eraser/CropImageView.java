package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CropImageView extends View {
	public CropImageView(Context c, AttributeSet a) { super(c, a); }
}
