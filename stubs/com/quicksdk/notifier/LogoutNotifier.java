// Stand-in for QuickSDK's LogoutNotifier (QuickSDK, a sign-in and billing channel, is not served by any registry).
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
