package com.tushu.ads.sdk.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the ad SDK's utilities: no ad work; only the storage permission request is real.
 */
public class OtherUtil {

	public static void initAll_forSplash(Activity activity) {
	}

	public static void setInnerContext(Context context) {
	}

	public static void verifyStoragePermissions(Activity activity) {
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] {
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}

	public static void activityPause(Activity activity) {
	}

	public static void activityResume(Activity activity) {
	}
}
