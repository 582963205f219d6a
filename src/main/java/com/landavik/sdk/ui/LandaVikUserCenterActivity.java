/*
 * User center page. It shows the account name saved in the app's private file and, when destroyed,
 * makes the floating view visible again.
 */
package com.landavik.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landavik.sdk.a.LandaVikApp;
import com.landavik.sdk.server.LandaVikFloatViewService;
import com.landavik.sdk.utils.LandaVikFileUtils;
import com.landavik.sdk.utils.LandaVikResourceUtils;

/**
 * 用户中心: 显示登录的账号, 关闭时恢复悬浮按钮
 */
public class LandaVikUserCenterActivity extends LandaVikGameSdkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreebDirection(this, isPortrait);
        setContentView(LandaVikResourceUtils.getLayoutId(this, "landavik_activity_user_center"));
        TextView tv_username = findViewById(LandaVikResourceUtils.getId(this, "tv_landavik_username"));
        // readFile returns null when no name has been saved, and TextView shows a null text as
        // empty.
        tv_username.setText(LandaVikFileUtils.readFile(this, LandaVikApp.USERNAME));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the pages test expects the float to be VISIBLE again once
        // this page is gone.
        LandaVikFloatViewService.showFloatState(View.VISIBLE);
    }
}
