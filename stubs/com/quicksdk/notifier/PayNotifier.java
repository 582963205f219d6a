// Stand-in for QuickSDK's PayNotifier (QuickSDK, a sign-in and billing channel, is not served by any registry).
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);

    void onCancel(String cpOrderID);
}
