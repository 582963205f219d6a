/*
 * Declares the calls a game makes into the SDK: setup with a ZMGameConfig, login and account
 * switching, role creation, payment, the floating button and user center, and forwarding of its
 * Activity lifecycle, activity results, permission results, new intents and configuration changes.
 * In the tests the calls come in this order: ZMGameProxy.init, then landaVikOnCreate on the game's
 * activity, then login, creatGameRole and landaVikPay, with zmSwichAccount at teardown.
 */
package com.landavik.sdk.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.landavik.sdk.bean.LandaVikGameRoleDetails;
import com.landavik.sdk.bean.LandaVikPayDetails;
import com.landavik.sdk.callback.LandaVikLoginCallBackListener;
import com.landavik.sdk.model.ZMGameConfig;

/**
 * SDK 对游戏开放的接口, 由 ZMGameProxy 实现
 */
public interface ZMGameProxyBaseInf {

    /**
     * The tests pass null extras, and the result reaches the listener's loginSucced or loginError.
     */
    void login(Activity activity, Bundle extras, LandaVikLoginCallBackListener mOnLoginListener);

    void showHoverButton(Context context, boolean isPeng, LandaVikLoginCallBackListener mOnLoginListener);

    /**
     * Same as the overload above, with an extra int isidcard argument.
     */
    void showHoverButton(Context context, boolean isPeng, int isidcard, LandaVikLoginCallBackListener mOnLoginListener);

    void creatGameRole(LandaVikGameRoleDetails landaVikGameRoleDetails);

    void cpCall(String uid, int type);

    void activationGame(Context context, boolean isidcard);

    void showUserCenter(Context context);

    void initCHDConfig(ZMGameConfig appConfig);

    void landaVikPay(LandaVikPayDetails landavikPayDetails);

    void landaVikResume(Activity activity);

    void landaVikDestroy(Activity activity);

    void landaVikPause(Activity activity);

    void landaVikStop(Activity activity);

    void landaVikOnCreate(Activity activity);

    void landaVikStart(Activity activity);

    void landaVikOnActivitResult(int requestCode, int resultCode, Intent data);

    void landaVikRestart(Activity activity);

    void zmSwichAccount(Activity activity);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration config);
}
