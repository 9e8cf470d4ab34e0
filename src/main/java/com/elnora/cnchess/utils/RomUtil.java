package com.elnora.cnchess.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomUtil {
    /**
     * Huawei EMUI builds set the system property ro.build.version.emui (e.g. "EmotionUI_9.1.0");
     * other builds leave it empty.
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    // android.os.SystemProperties is hidden from the SDK, so it is reached by reflection. Any
    // failure reads as "".
    private static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
