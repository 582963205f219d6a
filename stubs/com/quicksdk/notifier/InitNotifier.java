// Stand-in for QuickSDK's InitNotifier (QuickSDK, a sign-in and billing channel, is not served by any registry).
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
