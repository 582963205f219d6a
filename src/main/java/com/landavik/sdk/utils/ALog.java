/*
 * Sends each SDK error line to the Android log under one shared tag.
 */
package com.landavik.sdk.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class ALog {
    private static final String TAG = "LandaVikSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
