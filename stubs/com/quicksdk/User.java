// Stand-in for QuickSDK (a sign-in and billing channel, not served by any registry): signs in a guest
// whose id it keeps in SharedPreferences; no account server is asked.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();
    private boolean signedIn;

    public static User getInstance() {
        return instance;
    }

    /** Signs in the kept guest; while a guest is signed in, switches to a new guest. */
    public void login(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("quicksdk_guest", Context.MODE_PRIVATE);
        String guestId = preferences.getString("guestId", null);
        boolean switching = signedIn;
        if (guestId == null || switching) {
            guestId = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            preferences.edit().putString("guestId", guestId).commit();
        }
        signedIn = true;
        UserInfo userInfo = new UserInfo(guestId, UUID.randomUUID().toString());
        if (switching) {
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(userInfo);
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        signedIn = false;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.d(Sdk.TAG, "setGameRoleInfo " + info + " new=" + isCreate);
    }
}
