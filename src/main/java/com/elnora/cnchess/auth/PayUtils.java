package com.elnora.cnchess.auth;

import com.alipay.sdk.app.PayTask;
import com.elnora.cnchess.JSBridge;
import com.google.gson.Gson;

import java.util.Map;

import common.NativeModule;
import layaair.game.browser.ExportJavaFunction;

/**
 * 支付宝支付
 */
public class PayUtils {
    /**
     * payData is the signed order string from the server. PayTask blocks until Alipay answers, so
     * it runs on its own thread; JS gets the whole result map (resultStatus, result, memo) as JSON.
     */
    public static void payV2(final String payData) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(JSBridge.mMainActivity);
                Map<String, String> result = alipay.payV2(payData, true);
                ExportJavaFunction.CallBackToJS(NativeModule.class, "pay", new Gson().toJson(result));
            }
        };
        new Thread(payRunnable).start();
    }
}
