package com.ixdator.android.eraser;

// PLACEHOLDER: compile skeleton, to be replaced by the real class.
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EraserImageView extends View {
	public EraserImageView(Context c, AttributeSet a) { super(c, a); }
	void setWorkingBitmap(Bitmap b) {}
	void setMarkBitmap(Bitmap b) {}
	void setOriginalBitmap(Bitmap b) {}
	void setMode(int mode) {}
	void setCursorVisible(boolean visible) {}
	void setCursorRadiusDip(double r) {}
	void setCursorOffsetDip(double d) {}
	boolean handleTouch(MotionEvent e) { return false; }
	void moveCursorTo(double x, double y) {}
	double getCursorPointXOnImage() { return 0; }
	double getCursourPointYOnImage() { return 0; }
	double getCursorRadiusOnImage() { return 0; }
	Rect getVisibleRectOnImage() { return null; }
}
