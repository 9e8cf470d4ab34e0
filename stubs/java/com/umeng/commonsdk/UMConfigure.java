// Stand-in for Umeng's common SDK set-up (UMConfigure): keeps what it was given in public fields
// (no Umeng service here).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean logEnabled;
    public static boolean preInited;
    public static boolean inited;
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInited = true;
    }

    public static void init(Context context, String key, String channelName, int type, String secret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
        inited = true;
    }
}
