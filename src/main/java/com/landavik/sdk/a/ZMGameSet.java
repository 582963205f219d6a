package com.landavik.sdk.a;

import android.app.Activity;

/**
 * 游戏界面设置
 */
public interface ZMGameSet {

    /**
     * 设置横竖屏
     *
     * @param activity 当前页面
     * @param isPortrait true 竖屏 false 横屏
     */
    void setScreebDirection(Activity activity, boolean isPortrait);
}
