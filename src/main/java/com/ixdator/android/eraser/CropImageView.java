/*
 * Maps touches from view coordinates into bitmap pixels using the same fit as drawing, then moves
 * the grabbed frame edges. turns counts the quarter turns applied, so CropTask can repeat them on
 * the full-size picture.
 */
package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture fitted to the view and a crop frame, in pixels of the shown bitmap (which
 * AutoCropTask may have sampled down), dragged by its corners and edges; the frame stays inside
 * it and at least MIN pixels wide and high.
 */
public class CropImageView extends View {

	private static final int MIN = 8;

	final Rect frame = new Rect();
	private final Paint paint = new Paint();

	Bitmap bitmap;
	int turns;

	private float scale, left, top;
	// Edges being dragged: 1 left, 2 top, 4 right, 8 bottom.
	private int edges;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
	}

	final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Any new bitmap, a rotated one included, resets the frame to cover the whole picture.
		frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		invalidate();
	}

	/** Turns the picture a quarter turn clockwise. */
	final void rotate() {
		final Matrix matrix = new Matrix();
		matrix.setRotate(90);
		setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
		turns++;
	}

	private void fit() {
		// Recomputed on every draw and touch, so the view size never has to be tracked. For
		// example, a 1000x500 view with a 2000x2000 bitmap gives scale 0.25, left 250 and top 0.
		scale = Math.min((float)getWidth() / bitmap.getWidth(), (float)getHeight() / bitmap.getHeight());
		left = (getWidth() - bitmap.getWidth() * scale) / 2;
		top = (getHeight() - bitmap.getHeight() * scale) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null)
			return;
		fit();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// Divided by scale so the line stays 3 view pixels thick after the canvas is scaled.
		paint.setStrokeWidth(3 / scale);
		canvas.drawRect(frame, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		fit();
		final int x = Math.round((event.getX() - left) / scale);
		final int y = Math.round((event.getY() - top) / scale);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// An edge is grabbed within 24 dp of it.
			final float reach = 24 * getResources().getDisplayMetrics().density / scale;
			// Left is tested before right and top before bottom, so on a very small frame the left
			// or top edge wins. A corner sets two bits, for example 1|8 for bottom-left.
			edges = (Math.abs(x - frame.left) < reach ? 1 : Math.abs(x - frame.right) < reach ? 4 : 0)
					| (Math.abs(y - frame.top) < reach ? 2 : Math.abs(y - frame.bottom) < reach ? 8 : 0);
			// Returning false for a touch away from every edge drops the rest of that gesture.
			return edges != 0;
		}
		if ((edges & 1) != 0)
			frame.left = Math.max(0, Math.min(x, frame.right - MIN));
		if ((edges & 4) != 0)
			frame.right = Math.min(bitmap.getWidth(), Math.max(x, frame.left + MIN));
		if ((edges & 2) != 0)
			frame.top = Math.max(0, Math.min(y, frame.bottom - MIN));
		if ((edges & 8) != 0)
			frame.bottom = Math.min(bitmap.getHeight(), Math.max(y, frame.top + MIN));
		invalidate();
		return true;
	}
}
