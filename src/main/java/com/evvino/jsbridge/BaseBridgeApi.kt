/*
 * Base class for bridge modules; its companion builds the object that JSBridge.register adds to
 * the WebView as the JavaScript interface for one module.
 */
package com.evvino.jsbridge

import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.evvino.jsbridge.bean.JSRequest

/**
 * 暴露给 webview 调用的接口基类，注册后继承此类的类可被 webview 调用
 */
open class BaseBridgeApi {

    companion object {
        // 此方法通过反射按名称调用，不能被混淆
        @JvmStatic
        fun getModuleObj(bridge: JSBridge, moduleName: String): Any {
            return object : Any() {
                @JavascriptInterface
                fun open(json: String?) {
                    // A null JSON string yields a null request, which invokeMethod answers with a
                    // failure callback.
                    val request = Gson().fromJson(json, JSRequest::class.java)
                    bridge.invokeMethod(moduleName, request)
                }
            }
        }
    }
}
