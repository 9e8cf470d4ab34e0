// Stand-in for Umeng share's ShareAction: share() keeps the platform and media in public fields and
// answers as a device without the QQ/WeChat/Weibo clients would (onStart, then onError).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    /** The platform and media of the last share() call. */
    public static SHARE_MEDIA lastPlatform;
    public static BaseMediaObject lastMedia;

    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastPlatform = platform;
        lastMedia = media;
        final SHARE_MEDIA sharedPlatform = platform;
        final UMShareListener listener = callback;
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                listener.onStart(sharedPlatform);
                listener.onError(sharedPlatform, new Throwable("未安装" + sharedPlatform + "客户端"));
            }
        });
    }
}
