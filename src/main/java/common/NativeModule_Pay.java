/*
 * Starts a payment through either Alipay or WeChat, based on a numeric type from the script side.
 * pay compares the type with ALIPAY_FLAG (0) and WXPAY_FLAG (1). Alipay goes to PayUtils.payV2
 * with the raw data. WeChat data is parsed into a PayReq by wxPay and sent by sendReq. Any other
 * type value is ignored silently.
 */
package common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.Toast;

import com.elnora.cnchess.JSBridge;
import com.elnora.cnchess.auth.PayUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付模块
 */
public class NativeModule_Pay {
    private static final int SDK_PAY_FLAG = 1;

    public static int ALIPAY_FLAG = 0;
    public static int WXPAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler;

    public static void pay(String payData, double payType) throws JSONException {
        // payType is a double compared with int flags, so only exactly 0.0 or 1.0 select a
        // channel.
        if (payType == ALIPAY_FLAG) {
            PayUtils.payV2(payData);
        } else if (payType == WXPAY_FLAG) {
            wxPay(payData);
        }
    }

    public static void wxPay(String result) throws JSONException {
        // Every field is read with getString, so a missing key throws a JSONException to the
        // caller before anything is sent.
        JSONObject jsonPayReq = new JSONObject(result);
        PayReq payReq = new PayReq();
        payReq.appId = jsonPayReq.getString("appid");
        payReq.partnerId = jsonPayReq.getString("mch_id");
        payReq.prepayId = jsonPayReq.getString("prepay_id");
        payReq.packageValue = jsonPayReq.getString("package");
        payReq.nonceStr = jsonPayReq.getString("nonce_str");
        payReq.timeStamp = jsonPayReq.getString("timestamp");
        payReq.sign = jsonPayReq.getString("sign");

        NativeModule_Pay.sendReq(payReq);
    }

    public static void sendReq(BaseReq payReq) {
        // A new API object is created and registered on every call.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(JSBridge.mMainActivity, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");

        if (wxapi.isWXAppInstalled()) {
            wxapi.sendReq(payReq);
        } else {
            // If WeChat is not installed, only a toast is shown and nothing is reported back to
            // JS.
            Toast.makeText(JSBridge.mMainActivity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
