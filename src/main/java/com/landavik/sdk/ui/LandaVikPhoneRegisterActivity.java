package com.landavik.sdk.ui;

public class LandaVikPhoneRegisterActivity extends LandaVikGameSdkBaseActivity {
}
