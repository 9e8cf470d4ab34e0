// Stand-in for Umeng share's PlatformConfig: keeps the app ids, keys and file providers in public
// fields (no platform SDKs here).
package com.umeng.socialize;

/**
 * A later call to any setter overwrites that platform's earlier values; every field starts null
 * until its setter runs.
 */
public class PlatformConfig {
    public static String weixinId;
    public static String weixinSecret;
    public static String weixinFileProvider;
    public static String qqId;
    public static String qqKey;
    public static String qqFileProvider;
    public static String sinaKey;
    public static String sinaSecret;
    public static String sinaRedirectUrl;
    public static String sinaFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String provider) {
        weixinFileProvider = provider;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setQQFileProvider(String provider) {
        qqFileProvider = provider;
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sinaKey = key;
        sinaSecret = secret;
        sinaRedirectUrl = redirectUrl;
    }

    public static void setSinaFileProvider(String provider) {
        sinaFileProvider = provider;
    }
}
