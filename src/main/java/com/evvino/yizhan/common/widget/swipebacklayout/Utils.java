package com.evvino.yizhan.common.widget.swipebacklayout;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {

    /**
     * Makes the activity's window translucent so the screen below shows while this one slides
     * away. Before API 30 the platform only has the hidden Activity.convertToTranslucent, reached by
     * reflection; if that fails the window stays opaque.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            Class<?> listenerClass = Class.forName("android.app.Activity$TranslucentConversionListener");
            Class<?> optionsClass = Class.forName("android.app.ActivityOptions");
            Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, optionsClass);
            convert.setAccessible(true);
            convert.invoke(activity, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
