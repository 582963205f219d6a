// Stand-in for QuickSDK (a sign-in and billing channel, not served by any registry): the answer of an
// extended function.
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
