package com.elnora.cnchess.auth;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

import common.NativeModule;

/**
 * 支付宝授权
 */
public class AuthUtils {
    /**
     * params is the signed auth info string from the server. AuthTask blocks until Alipay answers,
     * so it runs on its own thread. JS gets the auth_code on success, "" when refused or failed.
     */
    public static void setAliAuth(final String params, final Activity activity) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                Map<String, String> result = authTask.authV2(params, true);
                String token = "";
                // 9000 is success; result then reads like "success=true&auth_code=xxx&result_code=200&...".
                if ("9000".equals(result.get("resultStatus"))) {
                    for (String item : result.get("result").split("&")) {
                        if (item.startsWith("auth_code=")) {
                            token = item.substring("auth_code=".length());
                        }
                    }
                }
                NativeModule.alipayAuthBack(token);
            }
        };
        new Thread(authRunnable).start();
    }
}
