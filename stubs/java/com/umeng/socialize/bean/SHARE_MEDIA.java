// Stand-in for Umeng share's platform enum: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR,
    POCKET, PINTEREST, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
