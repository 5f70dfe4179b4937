/*
 * Robolectric tests that drive MainActivity and check what it starts, shows and deletes. start()
 * brings up a fully resumed activity with storage permission already granted, and idle() pumps the
 * main looper between steps. next(), text() and mailBody() read back started intents, and for mail
 * they read the chooser that SupportMailActivity opens. Robolectric resets its state between
 * tests, but within one test, state such as launch counts and the list of shown dialogs carries
 * over from one activity instance to the next.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.god.blur.mosaic.eraser.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The grant comes before the build, so the activity sees the permission already held. The
	 * ACTION_MAIN intent with NEW_TASK matters: relaunchesAsLauncherEntry shows that an activity
	 * built without it finishes at once. setup() runs create through resume.
	 */
	static MainActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
	}

	/**
	 * Each round runs the tasks queued on the main looper and then sleeps 10 ms. This gives later
	 * work time to post back before the next round, so idle(20) waits at least 200 ms.
	 */
	static void idle(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The argument must be a chooser whose EXTRA_INTENT holds the wrapped intent; if that extra is
	 * missing, this throws a NullPointerException.
	 */
	static String text(Intent chooser) {
		return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Only create() is run, so the chooser must be started from SupportMailActivity's onCreate for
	 * next() to find it.
	 */
	static String mailBody(Intent intent) {
		return text(next(Robolectric.buildActivity(SupportMailActivity.class, intent).create().get()));
	}

	/**
	 * No idle() runs between the click and the read, so the dialog has to be shown synchronously
	 * inside the click.
	 */
	static String dialogText(MainActivity a, int buttonId) {
		a.findViewById(buttonId).performClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void launcherShowsMainScreen() {
		final MainActivity a = start();
		assertFalse(a.isFinishing());
		assertTrue(a.loadButton.isShown() && a.loadButton.isEnabled());
	}

	@Test
	public void relaunchesAsLauncherEntry() {
		// Without the launcher intent and with only create(), the activity must finish itself and
		// start a CATEGORY_LAUNCHER intent instead.
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(a.isFinishing());
		assertTrue(next(a).hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void helpShowsText() {
		final MainActivity a = start();
		assertEquals(a.getString(R.string.main_help), dialogText(a, R.id.mainHelpButton));
	}

	@Test
	public void troubleShowsText() {
		final MainActivity a = start();
		assertEquals(a.getString(R.string.main_trouble), dialogText(a, R.id.mainTroubleButton));
	}

	@Test
	public void mailReachesChooserWithBodyAndMessages() {
		final MainActivity a = start();
		a.mailButton.performClick();
		// The mail click also leaves the help button disabled.
		assertFalse(a.helpButton.isEnabled());
		assertTrue(mailBody(next(a)).contains("Display : "));
		SupportMailActivity.startWithMessage(a, "hello");
		assertTrue(mailBody(next(a)).contains("hello"));
		// A VIEW intent on the support scheme passes its msg query parameter into the body.
		assertTrue(mailBody(new Intent(Intent.ACTION_VIEW, Uri.parse("eraser-support://mail?msg=linked"))).contains("linked"));
	}

	@Test
	public void shareReachesChooserNamingApp() {
		final MainActivity a = start();
		a.shareButton.performClick();
		final Intent chooser = next(a);
		assertEquals("Photo Cut-out", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertTrue(text(chooser).contains("Photo Cut-out"));
		// The share button stays disabled after it starts the chooser.
		assertFalse(a.shareButton.isEnabled());
	}

	@Test
	public void loadOpensPickerThenCrop() throws Exception {
		final MainActivity a = start();
		// The arguments are total, free and available blocks for the files directory, all set to
		// 1048576, so the storage check passes.
		ShadowStatFs.registerStats(a.getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
		a.loadButton.performClick();
		idle(20);
		// The picker uses request code 2, and that same code is fed back below to reach the crop
		// step.
		assertEquals(2, shadowOf(a).getNextStartedActivityForResult().requestCode);
		final Uri uri = Uri.parse("content://pictures/1");
		a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(uri));
		final Intent crop = next(a);
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(uri, crop.getData());
	}

	@Test
	public void loadWithLowStorageShowsDialog() throws Exception {
		final MainActivity a = start();
		// Only one free and available block is registered, so the storage check fails and the
		// dialog appears instead of the picker.
		ShadowStatFs.registerStats(a.getFilesDir(), 1 << 20, 1, 1);
		a.loadButton.performClick();
		idle(20);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message only starts with the first string, because more text follows it. The load
		// button stays disabled while the dialog is up.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(a.getString(R.string.internal_storage_is_low_message_1)));
		assertFalse(a.loadButton.isEnabled());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertFalse(dialog.isShowing());
		assertTrue(a.loadButton.isEnabled() && a.mailButton.isEnabled());
	}

	@Test
	public void promotionShowsOnFifthLaunchOnly() throws Exception {
		MainActivity a = null;
		for (int i = 1; i <= 6; i++) {
			a = start();
			idle(20);
			// Shown dialogs accumulate over the six launches: the count is 0 for launches 1 to 4
			// and 1 from launch 5 on, so the sixth launch adds no second promotion.
			assertEquals(i < 5 ? 0 : 1, ShadowDialog.getShownDialogs().size());
		}
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.promo), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), next(a).getData());
	}

	@Test
	public void resumeDeletesWorkingFiles() throws Exception {
		final Context c = RuntimeEnvironment.getApplication();
		// createNewFile must return true, which proves no file existed beforehand. The unrelated
		// file "other" checks that only the three working files are deleted, not the whole
		// directory.
		final File[] files = { BitmapFiles.cropFile(c), BitmapFiles.eraserFile(c),
				BitmapFiles.snapshotFile(c, BitmapFiles.createSnapshotName()), new File(c.getFilesDir(), "other") };
		for (File f : files)
			assertTrue(f.createNewFile());
		start();
		idle(20);
		assertFalse(files[0].exists() || files[1].exists() || files[2].exists());
		assertTrue(files[3].exists());
	}
}
