// Stand-in for QuickSDK (a sign-in and billing channel, not served by any registry): this channel
// supports no extended function.
package com.quicksdk;

import android.app.Activity;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int functionType) {
        return false;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        callBack.onFailed("function " + functionType + " not supported");
    }
}
