/*
 * A splash screen that leaves display to QuickSdkSplashActivity, closes itself when the splash
 * stops and uses a transparent background.
 */
package com.landavik.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;

import com.quicksdk.QuickSdkSplashActivity;

import java.util.TimerTask;

public class LandaVikSplashActivity extends QuickSdkSplashActivity {

    /**
     * When run, it sets the title on the UI thread, while finish is called from the timer's own
     * thread.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    setTitle("hear me?");
                }
            });
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSplashStop() {
        // Closes the splash as soon as the base class signals the splash has stopped.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }


}
