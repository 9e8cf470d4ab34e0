package com.elnora.cnchess.utils;

import android.Manifest;
import android.net.Uri;

/**
 * Values shared between the activity, NativeModule and the SDK callbacks.
 */
public class AppConstance {
    /** Push payload waiting for enterGame(). */
    public static String pushCustomData = "";
    /** Link that opened the app, waiting for enterGame(). */
    public static Uri uri;

    public static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static String CURRENT_VIDEO_URL = "";
    /** Seconds. */
    public static int CURRENT_VIDEO_TIME = 0;

    public static String photoBase64 = "";

    public static String pushDeviceToken = "";
    public static boolean isNeedPushDeviceToken = false;
}
