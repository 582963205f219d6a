// Stand-in for QuickSDK's ExitNotifier (QuickSDK, a sign-in and billing channel, is not served by any registry).
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
