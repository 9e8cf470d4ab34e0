// Stand-in for the Alipay client's PayTask (billing, no Alipay here): records the order string and always answers unpaid (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The last order string handed to payV2, null before any. */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "no Alipay here: not paid");
        return result;
    }
}
