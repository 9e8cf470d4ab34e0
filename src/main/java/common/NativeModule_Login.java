/*
 * Handles third-party login through the UMeng share SDK and reports the result to the script side.
 * channelLogin needs READ_PHONE_STATE; when it has it, it asks UMShareAPI for the platform's user
 * info, with the main activity as the listener. The two callback methods send their results
 * through NativeModule.sendToJSCommon: failures go as "channelLoginEvent" and successes as
 * "channelLoginSuccess". Str2SHARE_MEDIA turns the platform names that JS sends into SDK values.
 */
package common;

import android.Manifest;

import com.elnora.cnchess.JSBridge;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import pub.devrel.easypermissions.EasyPermissions;

public class NativeModule_Login {
    public static void channelLogin(SHARE_MEDIA platform) {
        boolean permissions = EasyPermissions.hasPermissions(JSBridge.mMainActivity, Manifest.permission.READ_PHONE_STATE);
        if (!permissions) {
            // The permission request returns at once, so the login is reported as failed right
            // away, with state 1 and an empty message. JS has to start the login again once
            // permission is granted.
            EasyPermissions.requestPermissions(JSBridge.mMainActivity, "必要的权限",
                    0, Manifest.permission.READ_PHONE_STATE);
            loginErrorCallBackToJs(1, "");
        } else {
            UMShareAPI umShareAPI = UMShareAPI.get(JSBridge.mMainActivity);
            // The result comes back later, through the listener callbacks of the main activity.
            umShareAPI.getPlatformInfo(JSBridge.mMainActivity, platform, JSBridge.mMainActivity);
        }
    }
    public static void loginErrorCallBackToJs(int loginResultState, String errorMessage) {
        SendLoginErrorObj errorObj = new SendLoginErrorObj(loginResultState, errorMessage);
        NativeModule.sendToJSCommon(errorObj, "channelLoginEvent");
    }
    public static void loginSucCallBackToJs(String openId, String accessToken, String loginTypes) {
        SendLoginObj loginObj = new SendLoginObj(openId, accessToken, loginTypes);
        NativeModule.sendToJSCommon(loginObj, "channelLoginSuccess");
    }

    /**
     * Passing null throws a NullPointerException, because the code switches on a String.
     */
    public static SHARE_MEDIA Str2SHARE_MEDIA(String platform) {
        switch (platform) {
            case "QQ":
                return SHARE_MEDIA.QQ;
            case "WEIXIN":
                return SHARE_MEDIA.WEIXIN;
            case "SINA":
                return SHARE_MEDIA.SINA;
            case "NETFRIEND":
                // "NETFRIEND" maps to the WeChat moments target.
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            default:
                // Any unknown name falls back to QQ and does not raise an error.
                return SHARE_MEDIA.QQ;
        }
    }
}
