/*
 * Payment result callbacks; the tests install one through a static field of
 * LandaVikGameSdkBaseActivity.
 */
package com.landavik.sdk.callback;

/**
 * 支付回调
 */
public interface LandaVikPayCallbackListener {

    void paySucced();

    void payError(String msg);

    void payCancel();
}
