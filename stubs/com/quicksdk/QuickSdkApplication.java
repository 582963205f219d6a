// Stand-in for QuickSDK (a sign-in and billing channel, not served by any registry): the channel's
// application base.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
