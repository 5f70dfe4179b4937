package com.tushu.ads.sdk.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner: an empty view; no ad is fetched or shown.
 */
public class TSBannerAdViewEx extends View {

	public TSBannerAdViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
