/*
 * Hosts the game engine in a full-screen activity and links Android events to the JavaScript side
 * through NativeModule and related classes. onCreate shows a splash and reads config.ini.
 * checkApkUpdate then either runs AutoUpdateAPK or reports 1 at once, and only a result of 1 leads
 * to initEngine, which sets the engine view and sets isLoad. Push data and ACTION_VIEW links that
 * arrive before isLoad is true are stored in AppConstance fields; after that they go to JS
 * directly. Login results, activity results and permission callbacks are passed back to JS, and
 * dismissing the splash starts the runtime permission request.
 */
package com.elnora.cnchess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.elnora.cnchess.bean.ReceiveBody;
import com.elnora.cnchess.utils.AppConstance;
import com.elnora.cnchess.utils.AppUtils;
import com.elnora.cnchess.utils.MyToast;
import com.elnora.cnchess.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evvino.yizhan.common.util.LogUtils;

import common.NativeModule;
import common.NativeModuleOperation;
import common.NativeModule_File;
import common.NativeModule_Login;
import common.NativeModule_Photo;
import common.SendToJSDataByString;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.autoupdateversion.data.DeliverBean;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the auth, permission and dismiss callback interfaces so those events land here;
 * onCreate registers it as the splash's dismiss listener.
 */
public class MainActivity extends UmengNotifyClickActivity implements UMAuthListener, EasyPermissions.PermissionCallbacks,DialogInterface.OnDismissListener {
    public final static int AR_CHECK_UPDATE = 1;
    /**
     * Static so other code can reach the splash; created in onCreate and dismissed in onDestroy.
     */
    public static SplashDialog mSplashDialog;
    /**
     * Both stay null until initEngine creates them, which is why every lifecycle call on mPlugin
     * is guarded by isLoad.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    public static Context appContext;

    /**
     * Set to true at the end of initEngine and never reset here; it decides whether push data and
     * links are sent to JS now or stored in AppConstance.
     */
    public boolean isLoad = false;
    boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before any content view exists, and initEngine sets the
        // content later.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // JSBridge keeps this static reference, and delayCheck and onPermissionsDenied read it
        // back.
        JSBridge.mMainActivity = this;

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        // Dismissing the splash calls onDismiss, which requests the startup permissions.
        mSplashDialog.setOnDismissListener(this);
        // The engine is started only from the update check's callback, so no content view is set
        // here.
        checkApkUpdate(this);
    }

    /**
     * 通知消息的本地处理
     */
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            LogUtils.d("MainActivity", "bundle: " + bundle);
        }

        // The push payload comes as a JSON string extra under "body"; a missing or empty value
        // ends the handling.
        String body = intent.getStringExtra("body");
        LogUtils.d("MainActivity", "body: " + body);
        if (TextUtils.isEmpty(body)) {
            return;
        }
        ReceiveBody receiveBody = new Gson().fromJson(body, ReceiveBody.class);
        if (receiveBody == null) {
            return;
        }
        UMessage msg = receiveBody.getBody();
        if (msg != null) {
            // Before initEngine has run, the custom field is kept in AppConstance.pushCustomData
            // instead of being sent.
            if (isLoad) {
                NativeModule.receivePush(msg.custom);
            } else {
                AppConstance.pushCustomData= msg.custom;
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so the getData() call in onResume sees the new link data.
        setIntent(intent);
    }

    /*
     * 处理通过链接打开时携带的数据
     */
    private void getData() {
        // Handles a link once: after it is sent or stored, the intent's data is cleared so a later
        // onResume does not handle it again.
        Intent intent = getIntent();// 获取已经设置好Data数据的Intent
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW == intent.getAction() && (data != null)) {
            if (isLoad) {
                AppConstance.uri = null;
                try {
                    DeliverBean deliverBean = new DeliverBean();
                    // Decodes, strips spaces and re-encodes the whole URI, e.g. "p?a=1%202"
                    // decodes to "p?a=1 2", becomes "p?a=12", then encodes to "p%3Fa%3D12" before
                    // going out as the "routCfg" message.
                    deliverBean.setUrl(URLEncoder.encode(URLDecoder.decode(data.toString(), "UTF-8").replace(" ", ""), "UTF-8"));
                    NativeModule.sendToJSCommon(deliverBean, "routCfg");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Stored only while the engine is not loaded; the loaded branch clears this field.
                AppConstance.uri = data;
            }
            getIntent().setData(null);
        }

    }


    /**
     * Links the runtime proxy to the engine before init, then makes the engine's view the activity
     * content; isLoad is set only after that, so lifecycle forwarding starts here.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        // gameUrl names the remote manifest the engine loads, and the same address is passed to
        // the splash dialog.
        mPlugin.game_plugin_set_option("gameUrl", "https://cdn.game-host.example/cnchess/release/manifest.js");
        mPlugin.game_plugin_init(1);
        mSplashDialog.setEnvoriment("https://cdn.game-host.example/cnchess/release/manifest.js");
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
        Log.d("ctTest", "initEngine:" + System.currentTimeMillis() / 1000);
    }

    /**
     * Returns true without checking when the config turns network checking off; otherwise true
     * only when an active network exists and is both available and connected.
     */
    public boolean isOpenNetwork(Context context) {
        if (config.GetInstance().m_bCheckNetwork == false)
            return true;


        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected())
            return true;
        else
            return false;
    }

    /**
     * Shows a prompt that can only be closed by a button: Yes opens wireless settings through
     * startActivityForResult with the given request code, so onActivityResult can retry; No
     * finishes the activity.
     */
    public void settingNetwork(final Context context, final int request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // Build.VERSION.SDK is the API level as a string; above 10 the public settings
                    // action is used, otherwise the settings component is named directly.
                    if (Integer.valueOf(Build.VERSION.SDK) > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");

                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog netSettingDialog = builder.create();
        // Neither Back nor outside touches can dismiss it, so the user must pick one of the two buttons.
        netSettingDialog.setCanceledOnTouchOutside(false);
        netSettingDialog.setCancelable(false);
        netSettingDialog.show();
    }

    /**
     * Reports 1 when the config's IsHandleUpdateAPK is "0" or absent; otherwise AutoUpdateAPK runs
     * and whatever value it delivers is passed on. With no network, settingNetwork is shown with
     * request 10001 and the callback is not called.
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(context)) {
            if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {

                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer integer) {
                        LogUtils.e("", ">>>>>>>>>>>>>>>>>>" + integer);
                        callback.onReceiveValue(integer);
                    }
                });

            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }

        } else {
            settingNetwork(context, 10001);
        }
    }

    /**
     * config.ini is loaded from the classpath assets first, because isOpenNetwork and the update
     * check both read config; a result of 1 starts the engine, and any other value leaves it
     * unstarted.
     */
    public void checkApkUpdate(Context context) {
        InputStream _config = getClass().getResourceAsStream("/assets/" + "config.ini");
        config.GetInstance().init(_config);
        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer integer) {
                if (integer == 1) {
                    initEngine();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request settingNetwork uses, so returning from the settings screen reruns
        // the whole config load and update check.
        if (requestCode == 10001) {
            checkApkUpdate(this);
        } else if (requestCode == 10006 && resultCode == RESULT_OK && data != null) {
            NativeModule_Photo.showPhotoPickerCallJs(requestCode, resultCode, data);
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            String perJson = getData(data);
            if (!TextUtils.isEmpty(perJson) && isLoad) {
                ExportJavaFunction.CallBackToJS(NativeModule.class, "readFile", perJson);
            }
        } else {
            // Any other request goes to UMShareAPI so the Umeng auth and share flows receive their
            // results.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the text after the last '/', e.g. "/sdcard/a/b.txt" gives "b.txt"; a path with no
     * '/' gives "".
     */
    public String getFileName(String path) {
        int start = path.lastIndexOf("/");
        String fileName = "";
        if (start != -1) {
            fileName = path.substring(start + 1);
        }
        return fileName;
    }

    /**
     * Returns JSON holding the chosen file's name and content. Returns "" when there is no intent,
     * no URI or the URI uses the file scheme.
     */
    public String getData(Intent data) {
        if (data == null || data.getData() == null) {
            return "";
        }
        Uri selFileUri = data.getData();
        String scheme = selFileUri.getScheme();
        String path;
        if ("file".equalsIgnoreCase(scheme)) {
            return "";
        } else {
            // Above API 19 AppUtils.getPath resolves the URI to a file path.
            if (android.os.Build.VERSION.SDK_INT > 19) {
                path = AppUtils.getPath(this, selFileUri);
            } else {  //4.4以下下系统调用方法
                path = AppUtils.getRealPathFromURI(this, selFileUri);
            }
        }
        String fileName = getFileName(path);
        // The content is read from the resolved path, paired with its file name and serialized by
        // Gson.
        String content = AppUtils.getString(path);
        SendToJSDataByString sendToJSDataByString = new SendToJSDataByString(fileName, content);
        return new Gson().toJson(sendToJSDataByString);
    }

    @Override
    protected void onPause() {
        // Analytics and NativeModule are told on every pause; the engine only once it exists.
        super.onPause();
        MobclickAgent.onPause(this);
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
        NativeModule.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checks for a pending link on every resume, including an intent replaced by onNewIntent.
        getData();
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
        NativeModule.onResume();
        delayCheck();
    }

    /**
     * Once the engine is loaded, checks the clipboard through NativeModuleOperation after 700 ms
     * on the JSBridge handler; before that nothing is scheduled.
     */
    private void delayCheck() {
        if (isLoad) {
            JSBridge.m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NativeModuleOperation.checkClipBoard(JSBridge.mMainActivity);
                }
            }, 700);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static splash is dismissed so it does not outlive this activity's window.
        if (mSplashDialog != null) {
            mSplashDialog.dismiss();
        }
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        LogUtils.i("==onLoginStart==", " " + share_media);
    }

    /**
     * Builds the login result from the auth map: "name" gives the nickname, QQ and WEIXIN give the
     * id under "unionid", SINA under "uid"; other platforms and missing keys leave it as "". A
     * null platform or map sends nothing to JS.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        LogUtils.i("LoginResult", "onComplete: share_media= " + share_media);
        if (share_media == null || map == null) {
            return;
        }
        String accountType = AppUtils.getAccountType(share_media);
        String nickName = "";
        String unionid = "";
        if (map.containsKey("name")) {
            nickName = map.get("name");
        }
        switch (share_media) {
            case QQ:
            case WEIXIN:
                if (map.containsKey("unionid")) {
                    unionid = map.get("unionid");
                }
                break;
            case SINA: {
                if (map.containsKey("uid")) {
                    unionid = map.get("uid");
                }
                break;
            }
        }

        NativeModule_Login.loginSucCallBackToJs(unionid, accountType, nickName);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable error) {
        LogUtils.e("LoginResult", "onError: ${error?.cause}");
        if (share_media.toSnsPlatform().mPlatform == SHARE_MEDIA.WEIXIN) {
            if (!isWeixinAvilible(this)) {
                NativeModule_Login.loginErrorCallBackToJs(0, "您还没有安装微信");
                return;
            }
        }
        if (share_media.toSnsPlatform().mPlatform == SHARE_MEDIA.QQ) {
            if (!isQQClientAvailable(this)) {
                NativeModule_Login.loginErrorCallBackToJs(0, "您还没有安装QQ");
                return;
            }
        }

        if (error != null) {
            LogUtils.e("==错误==" + error.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        // A cancel reaches JS as code 1 with an empty message.
        NativeModule_Login.loginErrorCallBackToJs(1, "");
    }

    /**
     * 检测微信
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }





    /*
     * 权限设置
     *
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request 10004 has a grant action, saving the base64 photo; grants for other
        // requests, such as the 10002 startup request, do nothing.
        if (requestCode == 10004) {
            NativeModule_File.savePhotoBase64();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        MyToast.showMsg("已拒绝权限获取，部分功能将受限");
        // A permission denied with "don't ask again" can only be granted from the app settings
        // screen, so that dialog is offered.
        if (EasyPermissions.somePermissionPermanentlyDenied(JSBridge.mMainActivity, perms)) {
            new AppSettingsDialog.Builder(JSBridge.mMainActivity).build().show();

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the splash starts the startup permission request with code 10002, unless the
        // activity is already finishing.
        if (!isFinishing()) {
            EasyPermissions.requestPermissions(this, "弈战所需的权限", 10002,AppConstance.REQUESTED_PERMISSIONS);
        }
    }

    //屏幕返回当前界面的时候调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus and applies ScreenUtils.hideBottomUIMenu again
        // each time.
        ScreenUtils.hideBottomUIMenu(this);
    }
}
