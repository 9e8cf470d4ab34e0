package com.evvino.yizhan.common.util;

import android.content.res.Resources;

import com.evvino.yizhan.common.BaseApplication;

/**
 * Screen sizes in pixels, read from the application's resources (BaseApplication.appContext must be set).
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status_bar_height dimension, 0 when the system has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = BaseApplication.appContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
