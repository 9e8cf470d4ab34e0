// Stand-in for Umeng share's UMShareConfig: keeps the two settings the app makes.
package com.umeng.socialize;

public class UMShareConfig {
    public boolean needAuthOnGetUserInfo;
    public int sinaAuthType;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }

    public void setSinaAuthType(int type) {
        sinaAuthType = type;
    }
}
