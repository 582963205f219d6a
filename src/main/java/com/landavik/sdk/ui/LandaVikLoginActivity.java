/*
 * A login page with no code of its own; all of its behaviour comes from
 * LandaVikGameSdkBaseActivity.
 */
package com.landavik.sdk.ui;

public class LandaVikLoginActivity extends LandaVikGameSdkBaseActivity {
}
