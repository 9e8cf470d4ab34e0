// Stand-in for the Alipay client's AuthTask (no Alipay here): records the auth string and always answers refused (6001, no auth_code).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** The last auth string handed to authV2, null before any. */
    public static volatile String lastAuthInfo;

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        lastAuthInfo = authInfo;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "no Alipay here: not authorised");
        return result;
    }
}
