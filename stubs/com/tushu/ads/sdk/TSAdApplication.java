package com.tushu.ads.sdk;

import android.app.Application;

/**
 * Stand-in for the ad SDK's Application base class: the SDK is not available, so this is a plain
 * Application.
 */
public class TSAdApplication extends Application {
}
