/*
 * Static entry points that the game's JS runtime calls to reach native Android code, plus the
 * helpers that send results back. Calls arrive either through JSSendToNative, as a JSON envelope
 * split into httpResp commands and NativeMethodType commands, or as direct static calls. Results
 * return either through ExportJavaFunction.CallBackToJS, keyed by method name, or by evaluating a
 * NativeModule.* JS call with ConchJNI.RunJS. Most methods act on the shared
 * JSBridge.mMainActivity and post UI work to its UI thread or to JSBridge.m_Handler. The
 * jsLoadFinish flag, set by layaLoadFinished, gates the foreground and background notifications.
 */
package common;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.elnora.cnchess.JSBridge;
import com.elnora.cnchess.MainActivity;
import com.elnora.cnchess.VideoActivity;
import com.elnora.cnchess.activity.QRScanActivity;
import com.elnora.cnchess.activity.WebViewActivity;
import com.elnora.cnchess.application.MainApplication;
import com.elnora.cnchess.auth.AuthUtils;
import com.elnora.cnchess.utils.AppConstance;
import com.elnora.cnchess.utils.AppUtils;
import com.elnora.cnchess.utils.MyToast;
import com.elnora.cnchess.utils.RomUtil;
import com.elnora.cnchess.utils.ShareUtil;
import com.elnora.cnchess.utils.UMHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evvino.jsbridge.bean.JSRequest;
import com.evvino.yizhan.common.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import layaair.autoupdateversion.data.DeliverBean;
import layaair.autoupdateversion.data.WebMethod;
import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class NativeModule {
    /** 保存 js 加载完成状态 **/
    private static boolean jsLoadFinish = false;

    /**
     * @param data json格式
     */
    public static void JSSendToNative(String data) {
        // Expects a JSON object with string fields command and data. Malformed text or a missing
        // field throws JSONException, which is only logged.
        try {
            JSONObject jsonObject = new JSONObject(data);

            Log.d("JSBridge", "java: " + jsonObject.getString("command"));
            Log.d("JSBridge", "java: " + jsonObject.getString("data"));

            String command = jsonObject.getString("command");
            String sendData = jsonObject.getString("data");

            //这里判断混合了两种command的判断，一种是只有httpResp的，服务端返回的，另一种是自定的命令
            if (command.contains("httpResp"))  {
                NativeModule_HttpApi.ApiModuleDist(command, sendData);   //接口请求、返回都在这个类里面做方法词典，进行命令的分发
            }else {
                NativeMethodType nativeMethodType;
                try {
                    // valueOf matches the exact constant name and throws for any other name, so
                    // unrecognised commands are dropped without a reply to JS.
                    nativeMethodType = NativeMethodType.valueOf(command);
                } catch (IllegalArgumentException e) {
                    return;
                }
                if (nativeMethodType == null){
                    return;
                }
                // Only callPhone and copyText are handled here. Any other enum constant falls
                // through the switch and does nothing.
                switch (nativeMethodType){
                    case callPhone: callPhone(sendData);break;
                    case copyText: copyText(sendData); break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void getScreenHeight(){
        //测定屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the full physical display, including system decoration areas,
        // not just the app window. That call needs API 17, hence the RequiresApi annotation.
        JSBridge.mMainActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int widthPixel = dm.widthPixels;
        int heightPixel = dm.heightPixels;

        Log.w("screen","widthPixel = "+widthPixel + ",heightPixel = "+heightPixel);
        // Only the height goes back to JS; the width is only logged.
        ExportJavaFunction.CallBackToJS(NativeModule.class, "getScreenHeight", heightPixel);
    }

    public static void playVideo(String url, String seekTo) {
        // seekTo arrives as text and must parse as an int. Otherwise NumberFormatException
        // propagates to the caller before any activity starts.
        int seekToTime = Integer.parseInt(seekTo);
        Intent intent = new Intent(JSBridge.mMainActivity, VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("seekTo", seekToTime);
        JSBridge.mMainActivity.startActivity(intent);
    }

    public static void landscapeScreen(){
        JSBridge.mMainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //强制横屏
    }

    public static void verticalScreen(){
        JSBridge.mMainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 强制竖屏
    }

    public static void playVideoInfo(String url) {
        Map map = new HashMap<>();
        Gson gson = new Gson();
        // Reports the stored time only when url exactly equals CURRENT_VIDEO_URL, and any other
        // url reports 0, e.g. {"currentTime":"0"}. Both branches send the time as a string.
        if(AppConstance.CURRENT_VIDEO_URL.equals(url)  ){
            map.put("currentTime", "" + AppConstance.CURRENT_VIDEO_TIME);
            ExportJavaFunction.CallBackToJS(NativeModule.class, "playVideoInfo", gson.toJson(map));
        } else{
            map.put("currentTime", "" + 0);
            ExportJavaFunction.CallBackToJS(NativeModule.class, "playVideoInfo", gson.toJson(map));
        }
    }

    public static void playVideoInDialog(final String url, final double rateWidth, final double rateHeight,final double rateLeft, final double rateTop, final String videoId) {
        // Posted to the UI thread because NativeMethodPlay builds and shows dialogs there. This
        // method returns before the dialog appears.
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeMethodPlay.setVideo(url,rateWidth,rateHeight,rateLeft,rateTop,videoId);
            }
        });
    }

    public static void getVideoCurrentTime(final String videoId){
        // The time is read on the UI thread and sent back asynchronously under the name
        // getVideoCurrentTime. An unknown videoId yields an empty string.
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String videoTime = NativeMethodPlay.getVideoTime(videoId);
                ExportJavaFunction.CallBackToJS(NativeModule.class, "getVideoCurrentTime",videoTime);
            }
        });
    }

    public static void videoDialogToogle(final String toogle, final String videoId){
        // toogle is matched against show, hide and remove in NativeMethodPlay.setDialogToogle, and
        // any other value is ignored.
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeMethodPlay.setDialogToogle(toogle,videoId);
            }
        });
    }

    public static void scanQRcode() {
        Intent intent = new Intent(JSBridge.mMainActivity, QRScanActivity.class);
        JSBridge.mMainActivity.startActivity(intent);
    }

    public static void showPhotoPicker() {
        NativeModule_Photo.showPhotoPicker();
    }


    public static void pay(String payData, double payType) throws JSONException {
        // payType is passed through unchanged, and a JSONException from the payment helper
        // propagates to the caller.
        NativeModule_Pay.pay(payData,payType);
    }

    public static void alipayAuth(String params) {
        AuthUtils.setAliAuth(params,JSBridge.mMainActivity);
    }

    public static void alipayAuthBack(String alipayToken) {
        // The callback name is alipayAuth, not alipayAuthBack, so JS receives the token under the
        // name of the method that started the auth.
        ExportJavaFunction.CallBackToJS(NativeModule.class, "alipayAuth", alipayToken);
    }

    public static void shareLink(String title, String url,String description,String tag) {
        //分享需要存储权限
        if (!EasyPermissions.hasPermissions(JSBridge.mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without storage permission this call only fires the request, with request code 0,
            // and shares nothing.
            EasyPermissions.requestPermissions(JSBridge.mMainActivity, "必要的权限", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            // tag is turned into a SHARE_MEDIA platform by NativeModule_Login.Str2SHARE_MEDIA
            // before sharing without a chooser UI.
            SHARE_MEDIA share_media = NativeModule_Login.Str2SHARE_MEDIA(tag);
            ShareUtil.Companion.getInstance().shareLinkWithoutDisplay(JSBridge.mMainActivity,title,url,description,share_media);
        }
    }

    public static void channelLogin(String tag) {
        NativeModule_Login.channelLogin(NativeModule_Login.Str2SHARE_MEDIA(tag));
    }

    public static void imgTransBase64(String url) {
        String imgBase64 = NativeModule_File.imageToBase64(url);
        // Prepends a fixed image/png data URI prefix to the base64 text returned by
        // NativeModule_File.imageToBase64.
        ExportJavaFunction.CallBackToJS(NativeModule.class, "imgTransBase64","data:image/png;base64," +imgBase64);
    }

    public static void showPhotoPickerAndMoveToCache() {
        NativeModule_Photo.showPhotoSaveCache();
    }

    ///打电话
    public static void callPhone(String data) {
        try {
            // data is a JSON object such as {"phoneNumber":"123"}, which becomes tel:123.
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            JSONObject jsonObject = new JSONObject(data);
            Log.d("JSBridge", "callPhone: " + jsonObject.getString("phoneNumber"));
            String phoneNumber = jsonObject.getString("phoneNumber");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            JSBridge.mMainActivity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //js复制
    public static void copyText(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Log.d("JSBridge", "copyText: " + jsonObject.getString("text"));
            final String textCopy = jsonObject.getString("text");
            // The clipboard write is posted through JSBridge.m_Handler, so it happens after this
            // method returns. textCopy is final so the Runnable can capture it.
            JSBridge.m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) JSBridge.mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", textCopy);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置屏幕常亮
    public static void screenLight(String keepLight) {
        Log.d("JSBridge", "set screenLight: " + keepLight);
        try {
            // parseBoolean never throws: only "true", in any letter case, turns the flag on, and
            // any other text, including null, turns it off.
            final Boolean isOn = Boolean.parseBoolean(keepLight);

            // Window flag changes are posted through JSBridge.m_Handler rather than made on the
            // calling thread.
            JSBridge.m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isOn) {
                        JSBridge.mMainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        JSBridge.mMainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //openWeb
    public static void openWeb(String url, String title) {
        Log.d("JSBridge", "openWeb url: " + url);
        try {
            // Exceptions from starting the page are logged and swallowed, so JS gets no error
            // signal.
            WebViewActivity.startUrl(JSBridge.mMainActivity,title,url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //nativeui分享
    public static void nativeUIShare(String title,String url, String descrip, String media) {
        // Does nothing unless JSBridge.mWebActivity is set. An empty or null description is
        // replaced by a single space before sharing.
        if(JSBridge.mWebActivity != null){
            ShareUtil.Companion.getInstance().shareLink(JSBridge.mWebActivity,title,url,TextUtils.isEmpty(descrip) ? " " : descrip ,media);
        }
    }

    //获取System
    public static String getNativeSystemProperty(String valueString) {
        Log.d("JSBridge", "getSystemProperty:"+ valueString);
        // Follows System.getProperty, returning null for a key that is not defined.
        return System.getProperty(valueString);
    }

    //获取Locale
    public static String getNativeLocale() {
        String returnValue = "";
            // Produces a JSON string such as {"language":"zh","country":"CN"}. country is empty
            // for a locale that has only a language.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("language",Locale.getDefault().getLanguage());
                jsonObject.put("country",Locale.getDefault().getCountry());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            returnValue = jsonObject.toString();

        Log.d("JSBridge", "getNativeLocale:"+ returnValue);
        return returnValue;
    }

    //获取Build
    public static String getNativeBuild() {
        String returnValue = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // Same shape as getNativeLocale: a JSON object string holding the device model and the
            // release string.
            jsonObject.put("MODEL", Build.MODEL);
            jsonObject.put("VERSION_RELEASE",Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnValue = jsonObject.toString();

        Log.d("JSBridge", "getNativeBuild:"+ returnValue);
        return returnValue;
    }

    public static String getBuildMODEL() {
        Log.d("JSBridge", "getBuildMODEL: " + Build.MODEL);
        return Build.MODEL;
    }

    public static String getBuildVERSIONRELEASE() {
        Log.d("JSBridge", "getBuildVERSIONRELEASE: " + Build.VERSION.RELEASE);
        return Build.VERSION.RELEASE;
    }

    //remove splashdialog
    public static void layaSplashShow() {
        // Dismisses the splash held in the static MainActivity.mSplashDialog.
        MainActivity.mSplashDialog.dismissSplash();
    }

    public static void enterGame(){
        LogUtils.e("-=-=-","enterGame");
        // The clipboard check runs on every call, before any pending link or push is forwarded.
        NativeModuleOperation.checkClipBoard(JSBridge.mMainActivity);
        // A launch link waiting in AppConstance.uri is forwarded once under page name routCfg,
        // then cleared so later calls do not resend it.
        if (AppConstance.uri != null) {
            try {
                DeliverBean deliverBean = new DeliverBean();
                String uri = URLDecoder.decode(AppConstance.uri.toString(), "UTF-8");
                String uriWithoutSpaces = uri.replace(" ", "");
                deliverBean.setUrl(URLEncoder.encode(uriWithoutSpaces, "UTF-8"));
                sendToJSCommon(deliverBean, "routCfg");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Cleared even when encoding fails, so the same link is not tried again.
            AppConstance.uri = null;
        }
        // A stored push payload is delivered through receivePush and then reset to an empty
        // string.
        if(!TextUtils.isEmpty(AppConstance.pushCustomData)){
            receivePush(AppConstance.pushCustomData);
            AppConstance.pushCustomData = "";
        }
    }

    public static void isHasNotifyPermission(){
        boolean isOpened = NotificationManagerCompat.from(JSBridge.mMainActivity).areNotificationsEnabled();
        // Sent to JS as the string "true" or "false", not as a boolean.
        String result = isOpened ? "true" : "false";
        ExportJavaFunction.CallBackToJS(NativeModule.class, "isHasNotifyPermission", result);
    }

    public static void getNotifyPermission(){
        try {
            // Tries the app notification settings screen first, passing the package name and uid
            // under several extra keys. If startActivity throws, e.g. because no activity handles
            // that action, the catch opens the app details settings page instead.
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE",JSBridge.mMainActivity.getPackageName());
            localIntent.putExtra("android.provider.extra.CHANNEL_ID",
                    JSBridge.mMainActivity.getApplicationInfo().uid);
            localIntent.putExtra("app_package", JSBridge.mMainActivity.getPackageName());
            localIntent.putExtra("app_uid",JSBridge.mMainActivity.getApplicationInfo().uid);
            JSBridge.mMainActivity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", JSBridge.mMainActivity.getPackageName(), null));
            JSBridge.mMainActivity.startActivity(localIntent);
        }
    }

    public static void sendMobEvent(final String event, final String jsonMap){
        // Runs on the UI thread. An event without a map is sent by name only. Otherwise Gson
        // parses jsonMap into a raw Map, so numbers become Double values and nested objects become
        // maps.
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(jsonMap)){
                    MobclickAgent.onEvent(JSBridge.mMainActivity,event);
                }else{
                    Gson gson = new Gson();
                    Map map = gson.fromJson(jsonMap, Map.class);
                    MobclickAgent.onEvent(JSBridge.mMainActivity,event,map);
                }
            }
        });
    }

    public static void hideWeb(){
        // Brings MainActivity forward by starting it from the cached web view activity, and does
        // nothing if no activity is cached.
        if(NativeModule_DataCache.webviewActivity != null){
            Intent intent = new Intent(NativeModule_DataCache.webviewActivity, MainActivity.class);
            NativeModule_DataCache.webviewActivity.startActivity(intent);
        }
    }

    public static void showToast(String msg){
        // Skipped silently when the handler is not yet set.
        if(JSBridge.m_Handler != null){
            JSBridge.m_Handler.post(()-> MyToast.showMsg(msg));
        }
    }

    public static void sendToJs(String backCommand, int errorCode, String errorMessage, String data, String command) {
        // Builds {command, data:{backCommand, errorCode, errorMessage, data}}, with the caller's
        // data nested as a string. It then calls NativeModule.sendToJS in the JS runtime, passing
        // the whole JSON as one single-quoted string literal.
        JSONObject totalObj = new JSONObject();
        JSONObject obj = new JSONObject();

        try {
            obj.put("backCommand", backCommand);
            obj.put("errorCode", errorCode);
            obj.put("errorMessage",  errorMessage);
            obj.put("data", data);

            totalObj.put("command", command);
            totalObj.put("data", obj);

            Log.d("JSBridge", "NativeModule.sendToJS: " + totalObj.toString());
            // The JSON text is escaped so it stays inside the single-quoted literal. Without
            // escaping, an apostrophe in errorMessage would end the string and break the evaluated
            // script.
            ConchJNI.RunJS("NativeModule.sendToJS('" + toJsStringContent(totalObj.toString()) + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转义为 JS 单引号字符串字面量中的内容
     */
    static String toJsStringContent(String value) {
        // String.valueOf turns null into the text "null". Each character is checked once: it's
        // becomes it\'s, a backslash is doubled, and \n, \r, U+2028 and U+2029 become escape
        // sequences because a raw line terminator ends a JS string literal. Double quotes pass
        // unchanged because the literal is single-quoted.
        String text = String.valueOf(value);
        // Reserves 16 extra chars for escapes, and the builder grows past that when needed.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void layaLoadFinished() {
        Log.d("nativemodule", "layaLoadFinished");
        // Set once and never reset in this class, so after the first load onResume and onPause
        // always notify JS.
        jsLoadFinish = true;
    }

    //监听前后台切换
    public static void onResume() {
        // Lifecycle events that arrive before the JS side has finished loading are dropped, not
        // queued.
        if (!jsLoadFinish) return;

        JSONObject totalObj = new JSONObject();
        try {
            totalObj.put("command", "enterForeground");
            totalObj.put("data",   "");

            Log.d("nativemodule", "onResume");
            // The fixed payload {"command":"enterForeground","data":""} has no apostrophe,
            // backslash or line break, so it is embedded without toJsStringContent.
            ConchJNI.RunJS("NativeModule.sendToJS('" + totalObj.toString() + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onPause() {
        if (!jsLoadFinish) return;
        JSONObject totalObj = new JSONObject();
        try {
            totalObj.put("command", "enterBackground");
            totalObj.put("data",  "");

            Log.d("nativemodule", "onPause");
            // Same fixed-payload pattern as onResume, with command enterBackground.
            ConchJNI.RunJS("NativeModule.sendToJS('" + totalObj.toString() + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void receivePush(String json) {
        // Calls NativeModule.receviePush with the raw push JSON, escaped for the single-quoted
        // literal.
        ConchJNI.RunJS("NativeModule.receviePush('" + toJsStringContent(json) + "')");
    }

    public static void getCid(){
        // With no push token known yet, this only records the request in isNeedPushDeviceToken and
        // returns. Otherwise the escaped token goes to NativeModule.uploadcid.
        if(TextUtils.isEmpty(AppConstance.pushDeviceToken)) {
            AppConstance.isNeedPushDeviceToken = true;
            return;
        }
        ConchJNI.RunJS("NativeModule.uploadcid('" + toJsStringContent(AppConstance.pushDeviceToken) + "')");
    }

    public static void sendToJSCommon(Object data, String pageName) {
        // Wraps data with pageName in SendToJSData, serialises it with Gson and escapes it.
        // enterGame, for example, uses this with page name routCfg.
        SendToJSData sendToJSData = new SendToJSData(pageName, data);
        Gson gson = new Gson();
        String jsonData = gson.toJson(sendToJSData);
        Log.d("JSBridge", "NativeModule.sendToJS: " + jsonData);
        ConchJNI.RunJS("NativeModule.sendToJS('" + toJsStringContent(jsonData) + "')");
    }

    public static void methodFromWeb(Object request) {
        // Arguments that are not a JSRequest are ignored. The data string is parsed into a generic
        // Object so it is embedded as nested JSON rather than as a quoted string. The reply
        // carries the request's requestId and method.
        if (request instanceof JSRequest) {
            JSRequest jsRequest = (JSRequest) request;
            String dataString = jsRequest.getData();
            Gson gson = new Gson();
            Object data = gson.fromJson(dataString, Object.class);
            //最终返回的结构
            WebMethod webMethod = new WebMethod();
            webMethod.setRequestId(jsRequest.getRequestId());
            webMethod.setMethod(jsRequest.getMethod());
            webMethod.setData(data);

            String jsonData = gson.toJson(webMethod);
            Log.d("JSBridge", "NativeModule.methodFromWeb: " + jsonData);
            ConchJNI.RunJS("NativeModule.methodFromWeb('" + toJsStringContent(jsonData) + "')");

        }
    }

    public static void savePhotoBase64(String photoBase64){
        // The base64 payload reaches NativeModule_File through the static AppConstance.photoBase64
        // rather than as an argument, so it is set before savePhotoBase64 runs.
        AppConstance.photoBase64 = photoBase64;
        NativeModule_File.savePhotoBase64();
    }

    public static void savePhotoToGallery(String fileName){
        NativeModule_File.savePhotoToGallery(fileName);
    }

    public static void getAppVersion() throws PackageManager.NameNotFoundException {
        // Flags 0 ask only for basic package info, and NameNotFoundException propagates to the
        // caller.
        PackageInfo packageInfo = JSBridge.mMainActivity.getPackageManager().getPackageInfo(JSBridge.mMainActivity.getPackageName(), 0);
        ExportJavaFunction.CallBackToJS(NativeModule.class, "getAppVersion",packageInfo.versionName);
    }

    public static void saveFile(String fileName, String fileContent){
        AppUtils.savaBook(JSBridge.mMainActivity, fileName, fileContent);
    }

    public static void readFile(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 设置选择的类型，允许选择任意文件
        intent.setType("*/*");
        // The chosen file's result is delivered to JSBridge.mMainActivity with request code 10000.
        JSBridge.mMainActivity.startActivityForResult(intent,10000);
    }

    public static void initNativeData(){
        // Analytics setup is posted to the UI thread.
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UMHelper.INSTANCE.init(JSBridge.mMainActivity);
            }
        });
    }

    public static void isEMUI(){
        boolean isEMUI = RomUtil.isEmui();
        // Reported as "yes" or "no", unlike the "true" or "false" strings of
        // isHasNotifyPermission.
        String result = isEMUI ? "yes" : "no";
        ExportJavaFunction.CallBackToJS(NativeModule.class, "isEMUI",result);
    }

    public static void exitApp(){
        // Ends the whole process at once, without running the remaining activity lifecycle
        // callbacks.
        System.exit(0);//会关闭进程
    }

    public static void reStartApp(){
        Intent intent = MainApplication.appContext.getPackageManager().getLaunchIntentForPackage(MainApplication.appContext.getPackageName());
        // FLAG_ONE_SHOT lets the launch intent fire only once. The RTC alarm is set 1000 ms ahead,
        // and the process then exits so the alarm starts the app again in a fresh process.
        PendingIntent restartIntent = PendingIntent.getActivity(MainApplication.appContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) MainApplication.appContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        System.exit(0);//会关闭进程
    }

}
