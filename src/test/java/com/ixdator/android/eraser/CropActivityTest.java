/*
 * Drives the crop screen in Robolectric with a generated 40x30 four-colour PNG, or with a file
 * that is no picture. open writes the input, starts the activity and waits until the load ends.
 * crop presses Crop and reads back the hand-off file, and assertPicture checks a result by its
 * size and one corner pixel. The tests cover the first frame, dragging, rotating, cropping, saving
 * to Pictures and closing.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

	// Quadrants of the 40x30 picture: top left, top right, bottom left, bottom right.
	static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

	/**
	 * With picture false, plain text is written, so decoding fails and the screen takes its
	 * no-picture path.
	 */
	CropActivity open(boolean picture) throws Exception {
		final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in");
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (picture) {
				final Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
				// Pixel i lies at (i % 40, i / 40). i / 600 is 0 for rows 0 to 14 and 1 below, and
				// i % 40 / 20 is 0 for columns 0 to 19 and 1 beyond. So i = 635, at (35, 15), gets
				// COLORS[3], yellow.
				for (int i = 0; i < 1200; i++)
					b.setPixel(i % 40, i / 40, COLORS[i / 600 * 2 + i % 40 / 20]);
				// PNG is lossless, so the colours decode back exactly.
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else
				out.write("no picture".getBytes());
		}
		final CropActivity a = Robolectric.buildActivity(CropActivity.class,
				new Intent().setData(Uri.fromFile(file))).setup().get();
		// Focus is passed in by hand, as a shown window would get it, before waiting for the
		// picture.
		a.onWindowFocusChanged(true);
		waitFor(a);
		return a;
	}

	static void waitFor(CropActivity a) throws Exception {
		// Stops when the activity finishes, when the crop button turns enabled, or after 500
		// rounds of 10 ms. Each round runs what background work posted to the main looper.
		for (int i = 0; i < 500 && !a.isFinishing() && !a.cropButton.isEnabled(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// Drags the frame's top left corner to the middle of the picture.
	static void dragToMiddle(CropImageView v) {
		// s is the fit scale of the 40x30 picture and (x, y) its top left in view pixels, assuming
		// it is centred. For example, a 400x600 view gives s = 10 and (x, y) = (0, 150).
		final float s = Math.min(v.getWidth() / 40f, v.getHeight() / 30f);
		final float x = (v.getWidth() - 40 * s) / 2, y = (v.getHeight() - 30 * s) / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves by half the picture, 20 by 15 picture pixels, so the frame should become (20, 15,
		// 40, 30).
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 20 * s, y + 15 * s, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 20 * s, y + 15 * s, 0));
	}

	static void assertPicture(Bitmap b, int w, int h, int topLeft) {
		assertEquals(w, b.getWidth());
		assertEquals(h, b.getHeight());
		// One pixel near the top left tells which quadrant the result starts in.
		assertEquals(topLeft, b.getPixel(1, 1));
	}

	Bitmap crop(CropActivity a) throws Exception {
		a.cropButton.performClick();
		waitFor(a);
		// Cropping must start the eraser screen; the result is read from BitmapFiles.cropFile, the
		// file the eraser screen opens.
		assertEquals(EraserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		return BitmapFactory.decodeFile(BitmapFiles.cropFile(a).getPath());
	}

	@Test
	public void showsPictureWithWholeFrameAndBackCloses() throws Exception {
		final CropImageView v = open(true).cropImageView;
		// The frame starts as the whole picture, in bitmap pixels.
		assertEquals(new Rect(0, 0, 40, 30), v.frame);
		final Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(shot));
		// Points 4 pixels above and below the middle row fall in the red and yellow quadrants;
		// column 0 at mid height is expected outside the picture, on the white background.
		assertEquals(Color.RED, shot.getPixel(v.getWidth() / 4, v.getHeight() / 2 - 4));
		assertEquals(Color.YELLOW, shot.getPixel(v.getWidth() * 3 / 4, v.getHeight() / 2 + 4));
		assertEquals(Color.WHITE, shot.getPixel(0, v.getHeight() / 2));
		final CropActivity a = (CropActivity)v.getContext();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void dragThenCropGivesEraserTheFramedPart() throws Exception {
		final CropActivity a = open(true);
		dragToMiddle(a.cropImageView);
		// Frame (20, 15, 40, 30) is the bottom right quadrant: 20x15, all yellow.
		assertPicture(crop(a), 20, 15, Color.YELLOW);
		assertTrue(a.isFinishing());
	}

	@Test
	public void rotateTurnsThePicture() throws Exception {
		final CropActivity a = open(true);
		// A clockwise quarter turn makes 40x30 into 30x40 and brings the blue bottom left quadrant
		// to the top left; the frame then covers the whole turned picture.
		a.rotateButton.performClick();
		assertEquals(30, a.cropImageView.bitmap.getWidth());
		assertPicture(crop(a), 30, 40, Color.BLUE);
	}

	@Test
	public void saveWritesFramedPng() throws Exception {
		final CropActivity a = open(true);
		dragToMiddle(a.cropImageView);
		a.saveButton.performClick();
		// The test expects Pictures to hold only the file this save wrote.
		final File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, files.length);
		assertPicture(BitmapFactory.decodeFile(files[0].getPath()), 20, 15, Color.YELLOW);
		// The toast must carry the saved path, as SaveButtonListener formats it.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(files[0].getPath()));
	}

	@Test
	public void noPictureClosesScreen() throws Exception {
		final CropActivity a = open(false);
		// The text file does not decode, so the screen closes itself and shows the no-picture
		// toast.
		assertTrue(a.isFinishing());
		assertEquals(a.getString(com.god.blur.mosaic.eraser.R.string.crop_no_picture), ShadowToast.getTextOfLatestToast());
	}
}
