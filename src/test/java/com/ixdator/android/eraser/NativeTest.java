/*
 * Exercises the native image routines through the native methods of EraserActivity and
 * FeatherActivity, on tiny ARGB pixel arrays passed with their width and height. The activities
 * are only built, never created, so these calls need no lifecycle. W, R and B are opaque white,
 * red and blue.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native library through the activities' own native methods. */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {

	static final int W = 0xFFFFFFFF, R = 0xFFFF0000, B = 0xFF0000FF;

	final FeatherActivity f = Robolectric.buildActivity(FeatherActivity.class).get();

	@Test
	public void floodFill() {
		final EraserActivity e = Robolectric.buildActivity(EraserActivity.class).get();
		e.autoThreshold = 25;
		// This is a 4×3 grid in row-major order. The fill starts at (0,0) with threshold 25. Index
		// 1 (0xF0F0F0, 15 below white) is cleared, but index 8 (0xE0E0E0, 31 below white) is kept.
		// Index 9 stays white, so the fill must not pass through index 5, which is already
		// transparent. The red column blocks column 3.
		final int[] c = { W, 0xFFF0F0F0, R, W, W, 0, R, W, 0xFFE0E0E0, W, R, W };
		e.nativeFloodFill(c, 4, 3, 0, 0);
		assertArrayEquals(new int[] { 0, 0, R, W, 0, 0, R, W, 0xFFE0E0E0, W, R, W }, c);
	}

	/**
	 * Builds 5×1 bitmaps for the image and the marks, plus an empty working bitmap. It checks the
	 * return value of runWaterShed and returns the working pixels.
	 */
	static int[] waterShed(EraserActivity e, int[] img, int[] marks, boolean result) {
		e.extractorBitmap = Bitmap.createBitmap(img, 5, 1, Bitmap.Config.ARGB_8888);
		e.markBitmap = Bitmap.createBitmap(marks, 5, 1, Bitmap.Config.ARGB_8888);
		e.workingBitmap = Bitmap.createBitmap(5, 1, Bitmap.Config.ARGB_8888);
		assertEquals(result, e.runWaterShed());
		final int[] out = new int[5];
		e.workingBitmap.getPixels(out, 0, 5, 0, 0, 5, 1);
		return out;
	}

	@Test
	public void waterShed() {
		final EraserActivity e = Robolectric.buildActivity(EraserActivity.class).get();
		final int[] img = { 0xFF000000, 0xFF101010, 0xFF202020, 0xFFF0F0F0, W };
		// The blue mark at the left end keeps the dark run, and the red mark at the right end
		// clears the two bright pixels to 0. With only a blue mark, the method returns false and
		// the working bitmap ends up equal to the image.
		assertArrayEquals(new int[] { 0xFF000000, 0xFF101010, 0xFF202020, 0, 0 },
				waterShed(e, img, new int[] { B, 0, 0, 0, R }, true));
		assertArrayEquals(img, waterShed(e, img, new int[] { B, 0, 0, 0, 0 }, false));
	}

	@Test
	public void removeSpike() {
		final int[] s = new int[15];
		s[6] = W;
		// d starts as a copy of s, so the assertion shows that the lone white pixel at (1,1) is
		// actively cleared.
		final int[] d = s.clone();
		f.nativeRemoveSpike(s, d, 5, 3);
		assertArrayEquals(new int[15], d);
	}

	@Test
	public void clip1Px() {
		final int[] s = new int[25], d = new int[25];
		// Fills a 3×3 white block at rows and columns 1 to 3. Clipping peels a 1-pixel edge, which
		// leaves only the centre, index 12.
		for (int i = 0; i < 9; i++)
			s[6 + i % 3 + i / 3 * 5] = W;
		f.nativeClip1Px(s, d, 5, 5);
		final int[] expected = new int[25];
		expected[12] = W;
		assertArrayEquals(expected, d);
	}

	@Test
	public void smooth() {
		final int[] s = new int[9], d = new int[9], expected = new int[9];
		s[4] = 0xFF123456;
		// Every output pixel keeps RGB 0x123456 and gets alpha 0x1C. That equals 255/9 = 28, as if
		// the one opaque centre pixel were averaged over each pixel's 3×3 window.
		java.util.Arrays.fill(expected, 0x1C123456);
		f.nativeSmooth(s, d, 3, 3);
		assertArrayEquals(expected, d);
	}
}
