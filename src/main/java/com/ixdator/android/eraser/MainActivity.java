/*
 * Serves as the launcher screen. It first makes sure it runs in a fresh task, then wires the help,
 * trouble, mail, share and load buttons to their listeners and shows interstitial and banner ads
 * through the ad SDK. An image returned for request code 2 is forwarded to CropActivity, and back
 * sends the user to the home screen instead of closing. Static helpers start the load task and
 * show a low-storage warning sized from the crop pixel budget.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Button;

import com.god.blur.mosaic.eraser.R;
import com.tushu.ads.sdk.TSAdProxy;
import com.tushu.ads.sdk.Utils.OtherUtil;
import com.tushu.ads.sdk.Utils.TSResourceUtil;
import com.tushu.ads.sdk.Views.TSBannerAdViewEx;

public class MainActivity extends BaseActivity {

    Button helpButton;
    Button troubleButton;
    Button mailButton;
    Button shareButton;
    Button loadButton;

    private TSBannerAdViewEx mAdBannerView;

	static void startLoadTask(MainActivity activity) {
		new MainLoadTask(activity).execute();
	}

	static void showStorageLowDialog(MainActivity activity) {
		final Resources res = activity.getResources();

		// estimated space needed, in megabytes
		final long requiredSize = CropActivity.computeMaxPixels(activity) * 4 * 16L / 1024L / 1024L;
		// With a 1080 x 1920 display the budget 2,177,280 becomes 2,177,280 x 4 x 16 =
		// 139,345,920, then 136,080 and finally 132 after the integer divisions, so the message
		// puts 132 between its two texts.
		final String message = res.getText(R.string.internal_storage_is_low_message_1) + " " + requiredSize + " "
				+ res.getText(R.string.internal_storage_is_low_message_2);

		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog))
				.setTitle(res.getText(R.string.internal_storage_is_low_title))
				.setMessage(message)
				.setPositiveButton(res.getText(R.string.ok), new StorageLowOkClickListener(activity))
				.show();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 2 with RESULT_OK and a non-null URI opens CropActivity on that image;
		// other codes and cancelled or empty results do nothing.
		switch (requestCode) {

		case 2:
			if (resultCode == RESULT_OK && data != null) {

				Uri dataUri = data.getData();

				if (dataUri != null) {
					Intent intent = new Intent(this, CropActivity.class);
					intent.setData(dataUri);
					startActivity(intent);
				}
			}
			break;

		case 3:
		default:

			break;
		}

    }

	@Override
	public void onBackPressed() {

		// Starts the home screen as a new task instead of finishing; this activity is not finished
		// here.
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    
		OtherUtil.initAll_forSplash(this);
		OtherUtil.setInnerContext(this);

		//权限
		OtherUtil.verifyStoragePermissions(this);

		super.onCreate(savedInstanceState);

    	boolean isRelaunch = false;
	    // When started without FLAG_ACTIVITY_NEW_TASK, an instance of exactly this class (not a
	    // subclass) relaunches itself with a launcher intent in a new task and finishes. The
	    // relaunched instance carries the flag, so it passes this check and builds the UI.
	    if ((this.getClass() == MainActivity.class)
	 				&& (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {

	    	isRelaunch = true;

		    final Intent intent = new Intent();
		    intent.setClassName(this.getPackageName(), MainActivity.class.getName());
		    intent.setAction(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		    this.startActivity(intent);

		    this.finish();
	    }

	    // Only an instance that is not relaunching sets the layout, starts the ads and wires the
	    // buttons.
	    if (!isRelaunch) {
	        setContentView(com.facebook.R.color.background_material_dark);

	        TSAdProxy.getInstance().onCreate(this);

			TSAdProxy.getInstance().showInterstitialAd(this);

	    	if (StartupChecker.shouldRunPromo(this)) {
	    		Thread thread = new Thread(new PromoRunnable(currentActivity));
	    		thread.start();
	    	}

			this.helpButton = this.findViewById(R.id.mainHelpButton);
		    this.helpButton.setOnClickListener(new MainHelpClickListener(this));

			this.troubleButton = this.findViewById(R.id.mainTroubleButton);
		    this.troubleButton.setOnClickListener(new MainTroubleClickListener(this));

			this.mailButton = this.findViewById(R.id.mainMailButton);
		    this.mailButton.setOnClickListener(new MainMailClickListener(this));

			this.shareButton = this.findViewById(R.id.mainShareButton);
		    this.shareButton.setOnClickListener(new MainShareClickListener(this));

		    this.loadButton = this.findViewById(R.id.mainLoadButton);
		    this.loadButton.setOnClickListener(new MainLoadClickListener(this));

			// 广告
			mAdBannerView = this.findViewById(
					TSResourceUtil.getId(this, "ad_banner_id"));

	    }

    } // onCreate()

    @Override
    public void onDestroy() {

	    OtherUtil.activityPause(this);

        /*
	     * 释放广告资源
	     */
        if (mAdBannerView != null)
            mAdBannerView.onDestroy();

        super.onDestroy();
    }

	@Override
	protected void onPause() {

		OtherUtil.activityPause(this);

		/*
		 * 暂停广告数据的后台更新与生命周期
		 */
    	mAdBannerView.onPause();

		super.onPause();
	}

	@Override
	protected void onResume() {

		OtherUtil.setInnerContext(this);
    	OtherUtil.activityResume(this);

		// ResumeRunnable runs on its own thread so it stays off the UI thread, while the buttons
		// are re-enabled right away.
		new Thread(new ResumeRunnable(this)).start();

		this.helpButton.setEnabled(true);
		this.troubleButton.setEnabled(true);
		this.mailButton.setEnabled(true);
		this.shareButton.setEnabled(true);
		this.loadButton.setEnabled(true);

		/*
		 * 重新激活广告数据的更新与生命周期
		 */
		mAdBannerView.onResume();

		super.onResume();
	}

} // class MainActivity
