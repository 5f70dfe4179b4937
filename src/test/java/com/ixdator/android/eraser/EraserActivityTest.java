/*
 * Drives the eraser screen in Robolectric on a 60x60 picture, L on the left half and R on the
 * right, loaded from the crop hand-off file. Touches are given in picture coordinates, and vx and
 * vy map them for the initial centred fit. settle drains the serial AsyncTask executor and the
 * main looper so saves, loads and previews finish. hold and release keep queued background tasks
 * waiting to test states while they are pending.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {

	// Left and right half: colour distance 40, between the thresholds 25 and 50.
	static final int L = 0xFF804040, R = 0xFF806840;
	/**
	 * Kept so tests can recreate the activity or build a new one.
	 */
	ActivityController<EraserActivity> controller;
	EraserActivity a;

	@Before
	public void start() throws Exception {
		// setPixels copies the 1800 R values as a 30-wide, 60-tall block with stride 30 to x 30, y
		// 0, filling the right half.
		Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(L);
		int[] right = new int[1800];
		Arrays.fill(right, R);
		picture.setPixels(right, 0, 30, 30, 0, 30, 60);
		// The activity reads this file when it starts, so it is written before buildActivity.
		BitmapFiles.save(picture, BitmapFiles.cropFile(RuntimeEnvironment.getApplication()));
		controller = Robolectric.buildActivity(EraserActivity.class).setup();
		settle();
		// The cursor sits at the touch point.
		a.cursorOffsetSeekBar.setProgress(0);
	}

	// Waits for every queued task and its onPostExecute, also for tasks these start.
	void settle() throws Exception {
		// Read again each time, since recreate() swaps in a new activity instance.
		a = controller.get();
		// Each marker runs only after everything queued before it on the serial executor, and idle
		// then runs the posted onPostExecute calls. Four rounds cover chains where one task starts
		// another, such as a save followed by discards.
		for (int i = 0; i < 4; i++) {
			FutureTask<Void> marker = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(marker);
			marker.get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// View point of image point (x, y) while the image has its initial fit.
	float vx(float x) {
		// Left margin of the centred fit plus x scale steps. For example, a 480x800 view has s =
		// 8, so vx(10) = 0 + 80 = 80 and vy(10) = 160 + 80 = 240.
		return (a.eraserImage.getWidth() - 60 * s()) / 2 + x * s();
	}

	float vy(float y) {
		return (a.eraserImage.getHeight() - 60 * s()) / 2 + y * s();
	}

	/**
	 * The square picture fits the shorter side of the view.
	 */
	float s() {
		return Math.min(a.eraserImage.getWidth(), a.eraserImage.getHeight()) / 60f;
	}

	void at(int action, float x, float y) {
		touch(a.eraserImage, action, vx(x), vy(y));
	}

	// Two fingers at (30 - d, 30) and (30 + d, 30).
	void pinch(int action, float d) {
		// Pointer ids 0 and 1 on row 30, 2d picture pixels apart; obtain with a pointer count of 2
		// builds a two-finger event.
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		p[1].id = 1;
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		c[0].x = vx(30 - d);
		c[1].x = vx(30 + d);
		c[0].y = c[1].y = vy(30);
		a.eraserImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * stroke draws a vertical line from y 10 to 50 and waits for its tasks; draw only dispatches
	 * the touches and leaves the tasks queued.
	 */
	void stroke(float x) throws Exception {
		draw(x);
		settle();
	}

	void draw(float x) {
		at(MotionEvent.ACTION_DOWN, x, 10);
		at(MotionEvent.ACTION_MOVE, x, 50);
		at(MotionEvent.ACTION_UP, x, 50);
	}

	// Holds the background tasks queued from now on until release.
	CountDownLatch hold() {
		// The blocking job enters the serial executor first, so every task queued afterwards waits
		// behind it until countDown.
		CountDownLatch gate = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
		});
		return gate;
	}

	void release(CountDownLatch gate) throws Exception {
		// Main-looper work queued so far runs first, while the background tasks are still held;
		// then the gate opens and settle lets them finish.
		shadowOf(Looper.getMainLooper()).idle();
		gate.countDown();
		settle();
	}

	// A keep and a remove stroke whose previews are still queued.
	CountDownLatch heldMarks() {
		// The gate is set after entering the extractor, so only the two marks' tasks are held: one
		// at x 10 in the default mode, one at 45 in the second mode.
		a.extractorButton.performClick();
		CountDownLatch gate = hold();
		draw(10);
		a.secondModeButton.performClick();
		draw(45);
		return gate;
	}

	int pixel(int x) {
		// Row 30 crosses the middle of every vertical stroke, which runs from y 10 to 50.
		return a.workingBitmap.getPixel(x, 30);
	}

	void button(int which) throws Exception {
		// Presses a button on the newest dialog and waits for what it sets off.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		settle();
	}

	@Test
	public void manualStrokeErasesAndRepairBringsBack() throws Exception {
		// The column at x 10 becomes transparent 0 while x 20 stays L; the same stroke in repair
		// mode brings L back.
		stroke(10);
		assertEquals(0, pixel(10));
		assertEquals(L, pixel(20));
		a.repairButton.performClick();
		stroke(10);
		assertEquals(L, pixel(10));
	}

	@Test
	public void autoTapClearsRegionAndThresholdBarRedoesIt() throws Exception {
		a.autoButton.performClick();
		// A tap in the right half clears the R region, while the left half stays because L is 40
		// away, past the starting threshold.
		at(MotionEvent.ACTION_DOWN, 45, 30);
		at(MotionEvent.ACTION_UP, 45, 30);
		settle();
		assertEquals(0, pixel(45));
		assertEquals(L, pixel(10));
		// Touching the bar's right end sets its maximum, 50; with the tap redone at that value,
		// distance 40 now falls inside and the left half goes too.
		touch(a.seekBar, MotionEvent.ACTION_DOWN, a.seekBar.getWidth(), 5);
		touch(a.seekBar, MotionEvent.ACTION_UP, a.seekBar.getWidth(), 5);
		settle();
		assertEquals(50, a.seekBar.getProgress());
		assertEquals(0, pixel(10));
		assertEquals(2, a.undoList.size());
	}

	@Test
	public void pinchAndZoomDragMoveWhereStrokesLand() throws Exception {
		// The extractor's fourth mode, left for the manual tool, keeps its button selected.
		a.extractorButton.performClick();
		a.fourthModeButton.performClick();
		a.manualButton.performClick();
		at(MotionEvent.ACTION_DOWN, 25, 30);
		// The second pointer's index is shifted into the action, making the gesture a pinch. The
		// finger distance grows from 10 to 20 picture pixels.
		pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 5);
		pinch(MotionEvent.ACTION_MOVE, 10);
		pinch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10);
		at(MotionEvent.ACTION_UP, 25, 30);
		// The second finger takes back the stroke the first one began.
		assertEquals(L, pixel(25));
		// In zoom mode a one-finger drag of 10 picture pixels moves the view instead of drawing.
		a.zoomButton.performClick();
		at(MotionEvent.ACTION_DOWN, 30, 30);
		at(MotionEvent.ACTION_MOVE, 40, 30);
		at(MotionEvent.ACTION_UP, 40, 30);
		a.manualButton.performClick();
		// Twice the size around (30, 30), then 10 fit pixels to the right: 10 shows image x 15.
		stroke(10);
		assertEquals(0, pixel(15));
		assertEquals(L, pixel(10));
		assertEquals(L, pixel(20));
	}

	@Test
	public void undoAndRedoAlsoOnCacheMiss() throws Exception {
		// With the snapshots cached, undo and redo apply at once. After evictAll they load from
		// files in a background task, so settle is needed before checking.
		stroke(10);
		a.undoButton.performClick();
		assertEquals(L, pixel(10));
		a.redoButton.performClick();
		assertEquals(0, pixel(10));
		a.bitmapCache.evictAll();
		a.undoButton.performClick();
		settle();
		assertEquals(L, pixel(10));
		a.bitmapCache.evictAll();
		a.redoButton.performClick();
		settle();
		assertEquals(0, pixel(10));
	}

	@Test
	public void extractorRemovesRedSideAndKeepsResult() throws Exception {
		// Switching tools with marks pending asks first. The positive answer applies the marks
		// once the held tasks run: the right half is cut, the left kept and the marks cleared.
		CountDownLatch gate = heldMarks();
		a.autoButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		release(gate);
		assertTrue(a.autoButton.isSelected());
		assertEquals(0, pixel(50));
		assertEquals(L, pixel(10));
		assertEquals(0, a.markBitmap.getPixel(10, 30));
		assertEquals(2, a.undoList.size());
	}

	@Test
	public void closesWithoutInputImage() throws Exception {
		// With the crop file gone, the new activity finds no input and finishes; settle also
		// points a at the new instance.
		BitmapFiles.cropFile(a).delete();
		controller = Robolectric.buildActivity(EraserActivity.class).setup();
		settle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		// Back and the title button both open the leave dialog: the negative answer only closes
		// it, the positive one finishes.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		button(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(a.isFinishing());
		a.titleAndBackButton.performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void doneOpensFeatherWithEditedImage() throws Exception {
		CountDownLatch gate = heldMarks();
		// The edited picture is handed on in BitmapFiles.eraserFile, which the feather screen
		// reads; it must already show the extraction done after release.
		a.findViewById(com.aiming.mdt.R.string.s1).performClick();
		release(gate);
		assertEquals(FeatherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Bitmap result = BitmapFiles.loadSnapshot(BitmapFiles.eraserFile(a));
		assertEquals(0, result.getPixel(50, 30));
		assertEquals(L, result.getPixel(10, 30));
	}

	@Test
	public void listsAndToolsSurviveRecreation() throws Exception {
		// A manual stroke, a keep mark at 20 and a remove mark at 45 fill both histories before
		// recreation.
		stroke(10);
		a.extractorButton.performClick();
		stroke(20);
		a.secondModeButton.performClick();
		stroke(45);
		// The preview shows the cut.
		assertEquals(0, pixel(50));
		ArrayList names = new ArrayList(a.undoList);
		// recreate runs a full teardown and restore, so the undo names, the extractor state and
		// the pixels must come back.
		controller.recreate();
		settle();
		assertEquals(names, a.undoList);
		assertTrue(a.extractorButton.isSelected());
		assertEquals(0, pixel(10));
		assertEquals(0, pixel(50));
	}

	@Test
	public void extractorMarksUndoRedoEraseAndZoom() throws Exception {
		// Without marks the extractor ends without asking.
		a.extractorButton.performClick();
		a.manualButton.performClick();
		assertTrue(a.manualButton.isSelected());
		// With no marks, leaving the extractor skips the dialog and turns extracting off at once.
		assertFalse(a.extracting);
		a.extractorButton.performClick();
		stroke(10);
		a.extractorUndoButton.performClick();
		settle();
		// Undoing the mark clears it to transparent; redo brings back the blue mark pixel.
		assertEquals(0, a.markBitmap.getPixel(10, 30));
		a.extractorRedoButton.performClick();
		settle();
		assertEquals(Color.BLUE, a.markBitmap.getPixel(10, 30));
		a.thirdModeButton.performClick();
		// The third mode erases marks: the same stroke clears the blue.
		stroke(10);
		assertEquals(0, a.markBitmap.getPixel(10, 30));
		a.fourthModeButton.performClick();
		// The fourth mode pans: a drag of 10 picture pixels moves dx by the same distance in view
		// pixels.
		float dx = a.eraserImage.dx;
		at(MotionEvent.ACTION_DOWN, 30, 30);
		at(MotionEvent.ACTION_MOVE, 40, 30);
		assertEquals(dx + vx(40) - vx(30), a.eraserImage.dx, 0.01);
	}

	@Test
	public void sizeAndOffsetBarsPlaceTheStroke() throws Exception {
		// 50 dip wide, 40 dip above the finger.
		a.seekBar.setProgress(50);
		a.cursorOffsetSeekBar.setProgress(40);
		// k turns dip into picture pixels. With density 1 and s = 8, k = 0.125, so the check is at
		// (12, 45): 20 dip right of the centre, inside the 25 dip radius.
		float k = a.getResources().getDisplayMetrics().density / s();
		at(MotionEvent.ACTION_DOWN, 10, 50);
		at(MotionEvent.ACTION_UP, 10, 50);
		settle();
		assertEquals(0, a.workingBitmap.getPixel((int)(10 + 20 * k), (int)(50 - 40 * k)));
		// The finger's own point stays, since the 40 dip offset is more than the 25 dip radius.
		assertEquals(L, a.workingBitmap.getPixel(10, 50));
	}

	@Test
	public void helpAndBrightness() throws Exception {
		a.helpButton.performClick();
		assertEquals(a.getText(com.god.blur.mosaic.eraser.R.string.eraser_help),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		a.manualButton.performClick();
		assertTrue(a.brightnessButton.isShown());
		a.brightnessButton.performClick();
		// Constant states are compared because getDrawable returns a new drawable on each call.
		assertSame(a.getDrawable(com.aiming.mdt.R.attr.fastScrollHorizontalThumbDrawable).getConstantState(),
				a.backgroundContainer.getBackground().getConstantState());
	}
}
