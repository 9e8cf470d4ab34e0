package com.elnora.cnchess.utils;

import android.app.Activity;
import android.view.View;

public class ScreenUtils {
    /** Hides the navigation and status bars; they come back for a while on a swipe from the edge. */
    public static void hideBottomUIMenu(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
