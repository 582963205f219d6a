/*
 * A static list of open SDK pages. Pages add themselves on creation, and finishActivity finishes
 * every listed page and then empties the list, so a second call finds nothing to do.
 */
package com.landavik.sdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存打开的SDK页面, 登录成功后一起关闭
 */
public class LandaVikCacheActivity {

    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
