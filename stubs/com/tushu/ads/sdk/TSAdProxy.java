package com.tushu.ads.sdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's proxy: no ads are fetched or shown.
 */
public class TSAdProxy {

	private static final TSAdProxy INSTANCE = new TSAdProxy();

	public static TSAdProxy getInstance() {
		return INSTANCE;
	}

	public void onCreate(Activity activity) {
	}

	public void showInterstitialAd(Activity activity) {
	}
}
