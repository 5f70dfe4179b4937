/*
 * Drives the feather screen in Robolectric on an 8x8 picture written to the eraser hand-off file.
 * open waits until the done button is clickable, taken as the first feather being finished. level
 * waits for its button to become clickable again, since SmoothButtonClickListener blocks the
 * buttons while working. Expected pixels follow from spike removal, an optional one-pixel clip and
 * a 3x3 alpha mean.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.god.blur.mosaic.eraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FeatherActivityTest {

	static final int RED = 0xFFFF0000;

	FeatherActivity a;

	/** An opaque 4x4 block at (2..5, 2..5) with a one-pixel spike at (1,1), on 8x8 transparent. */
	void open() throws Exception {
		final Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// i % 4 and i / 4 walk the 16 cells row by row from (2, 2) to (5, 5).
		for (int i = 0; i < 16; i++)
			b.setPixel(2 + i % 4, 2 + i / 4, RED);
		b.setPixel(1, 1, RED);
		// The feather screen reads this file when it starts, so it is saved before the activity is
		// built.
		BitmapFiles.save(b, BitmapFiles.eraserFile(RuntimeEnvironment.getApplication()));
		a = Robolectric.buildActivity(FeatherActivity.class).setup().get();
		await(a.findViewById(R.id.featherDoneButton));
	}

	static void await(View v) throws Exception {
		// Polls up to 500 times 10 ms, running main-looper work each time, and fails if the view
		// never becomes clickable.
		for (int i = 0; i < 500 && !v.isClickable(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(v.isClickable());
	}

	void level(int i) throws Exception {
		final View v = a.smoothButtons[i];
		v.performClick();
		await(v);
		assertTrue(v.isSelected());
	}

	@Test
	public void opensAtLevel1() throws Exception {
		open();
		assertTrue(a.findViewById(R.id.featherTitleAndBackButton).isClickable());
		assertEquals(RED, a.sourceBitmap.getPixel(2, 2));
		// Spike gone, then the 3x3 alpha mean: 1/9 at the spike, 4/9 at the corner, full inside.
		assertEquals(0x1CFF0000, a.resultBitmap.getPixel(1, 1));
		// Alpha 0x1C is 28, about 255/9, and 0x71 is 113, about 4 x 255/9; the corner's 3x3 window
		// holds four block pixels.
		assertEquals(0x71FF0000, a.resultBitmap.getPixel(2, 2));
		// The 3x3 window of (3, 3) lies wholly inside the block, so it stays opaque.
		assertEquals(RED, a.resultBitmap.getPixel(3, 3));
	}

	@Test
	public void levels() throws Exception {
		open();
		level(0);
		// Level 0 leaves the picture exactly as loaded.
		assertTrue(a.resultBitmap.sameAs(a.sourceBitmap));
		// Level 2 clips one pixel first: the 2x2 block left is smoothed.
		level(2);
		// After the clip the block is (3..4, 3..4), so the window of (2, 2) sees one opaque pixel
		// and the window of (3, 3) sees four.
		assertEquals(0x1CFF0000, a.resultBitmap.getPixel(2, 2));
		assertEquals(0x71FF0000, a.resultBitmap.getPixel(3, 3));
	}

	@Test
	public void backgroundToggles() throws Exception {
		open();
		final View frame = a.findViewById(R.id.featherFrameLayout);
		// Constant states are compared because each getDrawable call makes a new drawable; the
		// button switches to a second background.
		assertSame(a.getDrawable(com.aiming.mdt.R.attr.fastScrollHorizontalThumbDrawable).getConstantState(),
				frame.getBackground().getConstantState());
		a.backgroundColorButton.performClick();
		assertSame(a.getDrawable(com.aiming.mdt.R.attr.fastScrollEnabled).getConstantState(),
				frame.getBackground().getConstantState());
	}

	@Test
	public void helpAndBack() throws Exception {
		open();
		a.findViewById(R.id.featherHelpButton).performClick();
		// Help shows a dialog, and the title button then closes the screen.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		a.findViewById(R.id.featherTitleAndBackButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void doneSavesPngAndReturnsToMain() throws Exception {
		open();
		a.findViewById(R.id.featherDoneButton).performClick();
		// Done must write a PNG identical to the result to Pictures and name it in a toast. It
		// then returns to the main screen with CLEAR_TOP, which drops the screens above it.
		final File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, files.length);
		assertTrue(BitmapFactory.decodeFile(files[0].getPath()).sameAs(a.resultBitmap));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(files[0].getPath()));
		final Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void closesWithoutInput() throws Exception {
		// No eraser file is written first, so the screen should finish by itself; the loop waits
		// up to about five seconds for that.
		a = Robolectric.buildActivity(FeatherActivity.class).setup().get();
		for (int i = 0; i < 500 && !a.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void pinchZooms() throws Exception {
		open();
		// Pointer 0 stays at (0, 0) while pointer 1 moves along x from 10 to 20. The first move
		// sets the starting distance and the second doubles it, so the scale should double.
		final float scale = a.imageView.scale;
		final MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		p[1].id = 1;
		final MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int d = 10; d <= 20; d += 10) {
			c[1].x = d;
			a.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		assertEquals(2 * scale, a.imageView.scale, 1e-3);
	}
}
