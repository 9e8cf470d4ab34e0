// Stand-in for Umeng share's UMShareAPI: sign-in answers as a device without the QQ/WeChat/Weibo
// clients would (onStart, then onError); the platform asked for and the share config are kept in
// public fields.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    /** The platform of the last getPlatformInfo call. */
    public static SHARE_MEDIA lastAuthPlatform;
    public static UMShareConfig shareConfig;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        lastAuthPlatform = platform;
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, 0, new Throwable("未安装" + platform + "客户端"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No sign-in or share client is ever started, so there is no result to take.
    }

    public void release() {
        // Nothing is held.
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }
}
