/*
 * Application subclass that only runs QuickSdkApplication's own startup and adds nothing of its
 * own.
 */
package com.landavik.sdk.a;

import com.quicksdk.QuickSdkApplication;

public class LandaVikSDKApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
