/*
 * Routes calls from JavaScript to static Kotlin methods by reflection. register records a module's
 * public or static methods in the shared exposedMethods map under the class's simple name, then
 * adds the object returned by getModuleObj as a JavaScript interface with that same name. When the
 * page calls open(json), invokeMethod looks up the module and method and runs it on the UI thread
 * with the WebView, Activity and request. It sends a failure JSResult through Callback when the
 * request is null, when no method matches, or when the method throws.
 */
package com.evvino.jsbridge

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.webkit.WebView

import com.evvino.jsbridge.api.CommonApi
import com.evvino.jsbridge.bean.JSRequest
import com.evvino.jsbridge.bean.JSResult

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.HashMap

class JSBridge(val webView: WebView, val activity: Activity) {

    /**
     * Shared by every JSBridge instance; registering a class again replaces its method map, and
     * two classes with the same simple name overwrite each other.
     */
    companion object {
        // 存放所有注册的模块和方法
        // 外层map的key表示module，里面的key表示对应的方法
        val exposedMethods: MutableMap<String, Map<String, Method>> = HashMap()
    }

    init {
        webView.settings.javaScriptEnabled = true
        register(CommonApi::class.java) // 注册默认模块
    }

    @SuppressLint("JavascriptInterface")
    fun register(clazz: Class<out BaseBridgeApi>) {
        try {
            // The simple name is both the map key and the JavaScript global the page calls, for
            // example CommonApi.open(json).
            val module = clazz.simpleName

            // 遍历class中的所有方法，如果符合条件，则添加到exposedMethods中
            exposedMethods[module] = getAllMethods(clazz)
            // 添加到webview中
            val getModuleObj = clazz.getMethod("getModuleObj", JSBridge::class.java, String::class.java)
            val obj = getModuleObj.invoke(null, this, module)
            webView.addJavascriptInterface(obj, module)
        } catch (e: Exception) {
            Log.e("JSBridge","error: ${e.message}")
        }
    }

    // 获取要暴露的方法集合（public或static方法）
    private fun getAllMethods(clazz: Class<out BaseBridgeApi>): Map<String, Method> {
        val methodList = HashMap<String, Method>()
        clazz.declaredMethods
                .filter { it.name != null && (it.modifiers and Modifier.PUBLIC > 0 || it.modifiers and Modifier.STATIC > 0) }
                .forEach { methodList[it.name] = it }
        return methodList
    }

    // 反射执行对应的方法
    fun invokeMethod(moduleStr: String, param: JSRequest?) {
        if (param != null) {
            val method = exposedMethods[moduleStr]?.get(param.method)
            if (method != null) {
                activity.runOnUiThread{
                    try {
                        // The receiver is null, so the target must be static and accept (WebView,
                        // Activity, JSRequest) in that order.
                        method.invoke(null, webView, activity, param)
                    } catch (e: Exception) {
                        // 反射执行失败
                        Callback.send(webView, JSResult(param.requestId, JSResult.FAIL, null,
                                "method execute error: ${e.message}"))
                    }
                }
                return
            }
            // 未找到对应方法
            activity.runOnUiThread { Callback.send(webView, JSResult(param.requestId, JSResult.FAIL, null,
                    "method not found")) }
        } else {
            // 参数为空
            activity.runOnUiThread { Callback.send(webView, JSResult("0", JSResult.FAIL, null,
                    "param should not be null")) }
        }
    }
}
