/*
 * Shows the image whose URI arrives in the launching intent inside a crop view and drives cropping
 * from it. The crop, rotate and save buttons, and the view itself, start disabled. The first time
 * the window gains focus an automatic crop task runs once, and later resumes turn the controls
 * back on. The back key finishes with a custom transition, and a banner ad view found in onCreate
 * is paused, resumed and destroyed with the activity.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.facebook.R;
import com.tushu.ads.sdk.Utils.OtherUtil;
import com.tushu.ads.sdk.Utils.TSResourceUtil;
import com.tushu.ads.sdk.Views.TSBannerAdViewEx;

public class CropActivity extends BaseActivity {

	CropImageView cropImageView;
	Button        cropButton;
	Button        rotateButton;
	Button        saveButton;

	boolean cropStarted = false;

	Uri dataUri;
	String uriText;

	/**
	 * Gives a pixel budget 5% above the screen area, truncated to int; a 1080 x 1920 display gives
	 * 2,073,600 x 1.05 = 2,177,280.
	 */
	public static int computeMaxPixels(Activity activity) {
		final Point displaySizePoint = DisplayUtil.getDisplaySize(activity);
		return (int)(displaySizePoint.x * displaySizePoint.y * 1.05);
	}

	// Starts the crop task with pixel limits derived from the display size.
	static void startCropTask(CropActivity activity) {
		final int maxPixels = computeMaxPixels(activity);
		// The task gets twice, once and four times the budget, for example 4,354,560, 2,177,280
		// and 8,709,120 on a 1080 x 1920 screen.
		new CropTask(activity, maxPixels * 2, maxPixels, maxPixels * 4).execute();
	}

	private TSBannerAdViewEx mAdBannerView;

	/**
	 * Each view is null-checked, so this can run before the views have been looked up.
	 */
	final void setButtonsEnabled(boolean isEnabled) {
		if (cropButton != null)
			cropButton.setEnabled(isEnabled);
		if (rotateButton != null)
			rotateButton.setEnabled(isEnabled);
		if (saveButton != null)
			saveButton.setEnabled(isEnabled);
		if (cropImageView != null)
			cropImageView.setEnabled(isEnabled);
	}

	final void closeWithAnimation() {
		finish();
		overridePendingTransition(
					R.drawable.abc_btn_check_material, R.drawable.abc_btn_colored_material);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		OtherUtil.setInnerContext(this);
		super.onCreate(savedInstanceState);

		setContentView(R.color.accent_material_light);

		this.dataUri = getIntent().getData();

		this.cropButton = findViewById(com.tushu.ads.sdk.R.string.google_api_key);
		this.rotateButton = findViewById(com.tushu.ads.sdk.R.string.google_app_id);
		this.saveButton = findViewById(com.tushu.ads.sdk.R.string.google_crash_reporting_api_key);

		this.cropButton.setOnClickListener(new CropButtonListener(this));
		this.rotateButton.setOnClickListener(new RotateButtonListener(this));
		this.saveButton.setOnClickListener(new SaveButtonListener(this));

		this.cropImageView = findViewById(com.tushu.ads.sdk.R.string.google_storage_bucket);

		// 广告
		mAdBannerView = this.findViewById(
				TSResourceUtil.getId(this, "ad_banner_id"));

		// Controls stay off until cropping has started; see onResume and onWindowFocusChanged.
		this.setButtonsEnabled(false);
	}

	@Override
	protected void onDestroy() {

		OtherUtil.activityPause(this);

		mAdBannerView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final boolean ret;

		switch (keyCode) {
		// Back is consumed here so the close goes through closeWithAnimation; volume keys and
		// every other key fall through to the default handling.
		case KeyEvent.KEYCODE_BACK:
			this.closeWithAnimation();
			ret = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_MUTE:
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	@Override
	protected void onPause() {
		OtherUtil.activityPause(this);

		mAdBannerView.onPause();

		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		OtherUtil.setInnerContext(this);
		OtherUtil.activityResume(this);

		mAdBannerView.onResume();

		// Window focus arrives after onResume, so on the first resume cropStarted is still false
		// and the controls stay disabled; only later resumes turn them on here.
		if (this.cropStarted)
			this.setButtonsEnabled(true);

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus && !this.cropStarted) {

			// Setting the flag before starting the task keeps later focus changes in this instance
			// from launching a second auto crop.
			this.cropStarted = true;

			new AutoCropTask(this).execute(); // start AutoCrop.
		}
	}
}
