/*
 * Pan and zoom live in scale, dx and dy. Drawing and the image-space getters both use them, so the
 * activity can turn the cursor and the screen into image pixels. The first fit waits until both
 * the view and the bitmap have sizes. After that, only gestures or a size change alter the
 * transform.
 */
package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the edited image on a transparent background: view point = image point * scale + (dx, dy).
 * Modes: 1 auto, 2 manual, 3 repair, 4 zoom, 5 keep mark, 6 remove mark, 7 mark eraser,
 * 8 extractor zoom.
 */
public class EraserImageView extends View {

	final float density = getResources().getDisplayMetrics().density;
	final Paint faintPaint = new Paint();
	final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap workingBitmap;
	Bitmap markBitmap;
	Bitmap originalBitmap;
	int mode;
	boolean cursorVisible;
	double cursorRadiusDip;
	double cursorOffsetDip;
	float cursorX;
	float cursorY;
	float scale;
	float dx;
	float dy;
	// The previous gesture point (midpoint of two fingers), finger spread and pointer count.
	float lastX;
	float lastY;
	float lastSpread;
	int lastCount;

	public EraserImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		faintPaint.setAlpha(128);
		cursorPaint.setStyle(Paint.Style.STROKE);
		cursorPaint.setColor(Color.CYAN);
	}

	void setWorkingBitmap(Bitmap bitmap) {
		workingBitmap = bitmap;
		fit();
		invalidate();
	}

	void setMarkBitmap(Bitmap bitmap) {
		markBitmap = bitmap;
	}

	void setOriginalBitmap(Bitmap bitmap) {
		originalBitmap = bitmap;
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	void setCursorVisible(boolean visible) {
		cursorVisible = visible;
	}

	void setCursorRadiusDip(double radius) {
		cursorRadiusDip = radius;
	}

	void setCursorOffsetDip(double offset) {
		cursorOffsetDip = offset;
	}

	void moveCursorTo(double x, double y) {
		cursorX = (float)x;
		// Lifts the cursor above the finger; for example, offset 40 at density 2 draws it 80 view
		// pixels higher.
		cursorY = (float)(y - cursorOffsetDip * density);
	}

	double getCursorPointXOnImage() {
		// Solves the class's mapping for the image point; for example, cursor 500 with dx 100 and
		// scale 2 is image x 200.
		return (cursorX - dx) / scale;
	}

	double getCursorPointYOnImage() {
		return (cursorY - dy) / scale;
	}

	double getCursorRadiusOnImage() {
		// The radius is set in dip, so zooming in shrinks it on the image; 20 dip at density 2 and
		// scale 4 covers 10 image pixels.
		return cursorRadiusDip * density / scale;
	}

	Rect getVisibleRectOnImage() {
		if (workingBitmap == null) {
			return null;
		}
		// Clamped to the bitmap, and null before a bitmap is set. Ceil on the far edges keeps
		// partly shown pixels inside the rectangle.
		return new Rect(Math.max(0, (int)(-dx / scale)), Math.max(0, (int)(-dy / scale)),
				Math.min(workingBitmap.getWidth(), (int)Math.ceil((getWidth() - dx) / scale)),
				Math.min(workingBitmap.getHeight(), (int)Math.ceil((getHeight() - dy) / scale)));
	}

	/**
	 * Two fingers zoom and move; in modes 4 and 8 one finger moves too. A finger going down or
	 * up starts the next step from the new pointer position.
	 */
	boolean handleTouch(MotionEvent event) {
		int count = event.getPointerCount();
		int action = event.getActionMasked();
		float x = event.getX(0);
		float y = event.getY(0);
		float spread = 0;
		if (count > 1) {
			spread = (float)Math.hypot(event.getX(1) - x, event.getY(1) - y);
			x = (x + event.getX(1)) / 2;
			y = (y + event.getY(1)) / 2;
		}
		// Moves only when the pointer count matches the last event, so adding or lifting a finger
		// never makes the midpoint jump.
		if (action == MotionEvent.ACTION_MOVE && count == lastCount && (count > 1 || mode == 4 || mode == 8)) {
			float f = count > 1 ? spread / lastSpread : 1;
			scale *= f;
			// Keeps the image point under the gesture fixed: the old point's offset from dx is
			// scaled by f and placed at the new point.
			dx = x - (lastX - dx) * f;
			dy = y - (lastY - dy) * f;
			invalidate();
		}
		// Zero after any lift makes the next move start fresh instead of stepping.
		lastCount = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ? 0 : count;
		lastX = x;
		lastY = y;
		lastSpread = spread;
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Clearing scale lets fit run again for the new size, which drops any zoom.
		scale = 0;
		fit();
	}

	// Centres the image at the largest size that fits, once the view and image sizes are known.
	private void fit() {
		if (scale == 0 && workingBitmap != null && getWidth() > 0) {
			scale = Math.min((float)getWidth() / workingBitmap.getWidth(), (float)getHeight() / workingBitmap.getHeight());
			dx = (getWidth() - scale * workingBitmap.getWidth()) / 2;
			dy = (getHeight() - scale * workingBitmap.getHeight()) / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (workingBitmap != null) {
			canvas.save();
			canvas.translate(dx, dy);
			canvas.scale(scale, scale);
			// Repair and the mark modes show the original faintly underneath; only modes above 4
			// draw the marks faintly on top.
			if (mode == 3 || mode > 4) {
				canvas.drawBitmap(originalBitmap, 0, 0, faintPaint);
			}
			canvas.drawBitmap(workingBitmap, 0, 0, null);
			if (mode > 4) {
				canvas.drawBitmap(markBitmap, 0, 0, faintPaint);
			}
			canvas.restore();
			if (cursorVisible) {
				canvas.drawCircle(cursorX, cursorY, (float)(cursorRadiusDip * density), cursorPaint);
			}
		}
	}
}
