/*
 * Shows a short toast; the tests read it back through ShadowToast to check the input prompts.
 */
package com.landavik.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class LandaVikMyToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
