/*
 * Applies a feathering step to the edges of a bitmap through native routines from the eraser
 * library and shows the result. The smoothness level chosen with six buttons decides how many
 * native passes applyFeather runs over the source pixels before it writes into resultBitmap. A
 * load task receives the title and done buttons, which start unclickable. The background
 * brightness and the smoothness level survive recreation through the saved instance state, and a
 * banner ad view follows the activity's pause, resume and destroy.
 */
package com.ixdator.android.eraser;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import com.aiming.mdt.R;
import com.tushu.ads.sdk.Utils.OtherUtil;
import com.tushu.ads.sdk.Utils.TSResourceUtil;
import com.tushu.ads.sdk.Views.TSBannerAdViewEx;

@SuppressLint("ClickableViewAccessibility")
public class FeatherActivity extends BaseActivity {

	static {
		// Must run before any native method is called; loading throws UnsatisfiedLinkError if the
		// library cannot be found.
		System.loadLibrary("eraser");
	}

	/**
	 * Each native pass reads srcElems and writes dstElems, both width x height arrays of packed
	 * ARGB pixels in row order.
	 */
	public native void nativeRemoveSpike(int[] srcElems, int[] dstElems, int width, int height);

	public native void nativeClip1Px(int[] srcElems, int[] dstElems, int width, int height);

	public native void nativeSmooth(int[] srcElems, int[] dstElems, int width, int height);

	EraserImageView imageView;
	Bitmap          sourceBitmap;
	Bitmap          resultBitmap;
	FrameLayout     frameLayout;
	Button          backgroundColorButton;
	Button[]        smoothButtons;

	int smoothValue = 1;
	boolean isBright = true;

	final void updateBackground() {
    	final Resources res = this.getResources();

    	// isBright picks one of two background drawables for the frame and the matching top icon
    	// on the toggle button.
    	if (this.isBright) {
    		frameLayout.setBackgroundDrawable(res.getDrawable(R.attr.fastScrollEnabled));
    		backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(
    					0, com.facebook.R.attr.elevation, 0, 0);
    	}
    	else {
    		frameLayout.setBackgroundDrawable(res.getDrawable(R.attr.fastScrollHorizontalThumbDrawable));
    		backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(
    					0, com.facebook.R.attr.editTextStyle, 0, 0);
    	}
	}

    final void updateSmoothButtons() {
    	// An out-of-range level, such as 7 with six buttons, falls back to 1 before the selection
    	// is drawn, so exactly one button ends up selected.
    	if (smoothValue < 0 || smoothValue >= smoothButtons.length)
			smoothValue = 1;

		for (int index = 0; index < smoothButtons.length; ++index) {

			if (index == this.smoothValue)
				smoothButtons[index].setSelected(true);
			else
				smoothButtons[index].setSelected(false);
		}
    }

    /**
     * Needs sourceBitmap and a mutable resultBitmap of at least the same size to exist before it
     * is called.
     */
    final void applyFeather() {
		final int width = sourceBitmap.getWidth(),
				height = sourceBitmap.getHeight();
		// Level 0 copies the source pixels over unchanged.
		if (this.smoothValue == 0) {
			final int elems[] = new int[width * height];
			sourceBitmap.getPixels(elems, 0, width, 0, 0, width, height);
			resultBitmap.setPixels(elems, 0, width, 0, 0, width, height);
		}
		else {
			final int srcElems[] = new int[width * height];
			sourceBitmap.getPixels(srcElems, 0, width, 0, 0, width, height);
			// Cloning gives dstElems the source pixels as its starting content.
			final int dstElems[] = srcElems.clone();

			// nativeRemoveSpike()
	    	for (int i = this.smoothValue; i > 1; --i) {
	    		nativeRemoveSpike(srcElems, dstElems, width, height);
	    		System.arraycopy(dstElems, 0, srcElems, 0, dstElems.length); // dstElems -> srcElems
	    		nativeClip1Px(srcElems, dstElems, width, height);
	    		System.arraycopy(dstElems, 0, srcElems, 0, dstElems.length); // dstElems -> srcElems
	    	}

			// A last spike removal and a smoothing pass follow at every nonzero level, and the
			// smoothed dstElems become the result.
			nativeRemoveSpike(srcElems, dstElems, width, height);
			System.arraycopy(dstElems, 0, srcElems, 0, dstElems.length); // dstElems -> srcElems
			nativeSmooth(srcElems, dstElems, width, height);

			resultBitmap.setPixels(dstElems, 0, width, 0, 0, width, height);
		}
    }

    // 广告
    private TSBannerAdViewEx mAdBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	OtherUtil.setInnerContext(this);
        super.onCreate(savedInstanceState);

        setContentView(com.facebook.R.color.background_floating_material_light);

        Button titleButton = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherTitleAndBackButton);
        Button helpButton = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherHelpButton);
        Button doneButton = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherDoneButton);

        titleButton.setOnClickListener(new FeatherBackClickListener(this));
        titleButton.setClickable(false);
        helpButton.setOnClickListener(new FeatherHelpClickListener(this));
        doneButton.setOnClickListener(new FeatherDoneClickListener(this));
        doneButton.setClickable(false);

        frameLayout = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherFrameLayout);
        backgroundColorButton = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherBackgroundColorButton);
        backgroundColorButton.setOnClickListener(new FeatherBackgroundClickListener(this));
        // The field starts true, but a fresh launch uses the non-bright setting; only a saved
        // state brings back the earlier choice.
        this.isBright = false;
        if (savedInstanceState != null)
        	this.isBright = savedInstanceState.getBoolean("KEY_OF_IS_BRIGHT");

        updateBackground();

        this.imageView = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherImageView);
        this.imageView.setOnTouchListener(new FeatherTouchListener(this));

        // Button index equals smoothness level, which is why each listener is given its index.
        this.smoothButtons = new Button[6];

    	this.smoothButtons[0] = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherSmoothButton_0);
    	this.smoothButtons[1] = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherSmoothButton_1);
    	this.smoothButtons[2] = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherSmoothButton_2);
    	this.smoothButtons[3] = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherSmoothButton_3);
    	this.smoothButtons[4] = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherSmoothButton_4);
    	this.smoothButtons[5] = this.findViewById(com.god.blur.mosaic.eraser.R.id.featherSmoothButton_5);

    	for (int i = 0; i < this.smoothButtons.length; ++i)
    		this.smoothButtons[i].setOnClickListener(new SmoothButtonClickListener(this, i));

		// getInt returns 0 when the key is missing, which updateSmoothButtons then keeps as level
		// 0.
		if (savedInstanceState != null)
			this.smoothValue = savedInstanceState.getInt("KEY_OF_SMOOTH_VALUE");

		updateSmoothButtons();

		// Load
		new FeatherLoadTask(this, titleButton, doneButton).execute();

		// 广告
		mAdBannerView = this.findViewById(
				TSResourceUtil.getId(this, "ad_banner_id"));

    } // onCreate

    @Override
	protected void onDestroy() {

		OtherUtil.activityPause(this);

		mAdBannerView.onDestroy();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		OtherUtil.activityPause(this);

		mAdBannerView.onPause();

		super.onPause();
	}

	@Override
	protected void onResume() {
		OtherUtil.setInnerContext(this);
		OtherUtil.activityResume(this);

		mAdBannerView.onResume();

		super.onResume();
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// These two keys are read back in onCreate.
		outState.putInt("KEY_OF_SMOOTH_VALUE", this.smoothValue);
		outState.putBoolean("KEY_OF_IS_BRIGHT", this.isBright);

		super.onSaveInstanceState(outState);
	}

} // class FeatherActivity
