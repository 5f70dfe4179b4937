/*
 * Finds the launcher activity through the package manager rather than naming a class. It builds
 * that activity through Robolectric's lifecycle, walks the decor view tree for buttons and renders
 * the tree to a PNG.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Not a test: starts the app as a tap on its icon does, prints the first screen's button labels
 * and writes its screenshot to target/main-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// ACTION_MAIN with CATEGORY_LAUNCHER, limited to the app's package, is the query a home
		// screen uses for icons. get(0) therefore picks the app's entry activity and throws if
		// none is declared.
		final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		final ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0);
		// The resolved component is set explicitly so the activity gets the intent of a real
		// launch; NEW_TASK matches a start from outside any task.
		intent.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setup() runs create, start, post-create, resume and visible, so the view tree is laid
		// out and has a size before it is drawn.
		final Activity activity = Robolectric.buildActivity(
				Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		System.out.println("Started " + entry.activityInfo.name);
		final View root = activity.getWindow().getDecorView();
		printButtons(root);
		// The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
		// height.
		final Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// A relative path, resolved against the working directory of the run; the target directory
		// must already exist or the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main-screen.png");
	}

	/**
	 * Depth-first walk: a Button is printed, and any other ViewGroup has its children visited in
	 * order.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button)
			System.out.println("Button: " + ((Button)view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i)
				printButtons(((ViewGroup)view).getChildAt(i));
	}
}
