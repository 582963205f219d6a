// Stand-in for QuickSDK's LoginNotifier (QuickSDK, a sign-in and billing channel, is not served by any registry).
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onFailed(String code, String msg);

    void onCancel();
}
