// Stand-in for Umeng share's platform descriptor: only the platform it describes.
package com.umeng.socialize.bean;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;

    SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
