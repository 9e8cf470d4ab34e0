// Stand-in for Umeng share's image media: an app resource or an image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /** 0 when made from a URL. */
    public final int resId;
    /** null when made from a resource. */
    public final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
