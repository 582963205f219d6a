package com.landavik.sdk.ui;

public class LandaVikUserCenterActivity extends LandaVikGameSdkBaseActivity {
}
