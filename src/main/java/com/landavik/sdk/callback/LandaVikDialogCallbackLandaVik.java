/*
 * Puts a progress dialog over the page while a JSON request runs: OkGo's onBefore shows it when
 * the request starts, and onAfter hides it when the request ends.
 */
package com.landavik.sdk.callback;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求期间在页面上显示进度对话框
 */
public abstract class LandaVikDialogCallbackLandaVik<T> extends LandaVikJsonCallback<T> {

    private final ProgressDialog dialog;

    public LandaVikDialogCallbackLandaVik(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("请求网络中...");
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBefore() {
        dialog.show();
    }

    @Override
    public void onAfter() {
        // Checked first so that a dialog already closed, for example with the back key, is left
        // alone.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
