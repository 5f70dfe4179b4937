/*
 * Application entry that only defers to the ad SDK's application base class.
 */
package com.ixdator.android.eraser;

import com.tushu.ads.sdk.TSAdApplication;

public class PLsApplication extends TSAdApplication {

    @Override
    public void onCreate() {

	super.onCreate();

    } // onCreate

} // class PLsApplication
