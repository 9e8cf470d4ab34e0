/*
 * Default bridge module, registered whenever a JSBridge is created. Most methods read their
 * arguments from the JSON text in param.data, act on the Activity, and report success through
 * Callback.send with the request's id. Two methods instead answer queries about
 * JSBridge.exposedMethods, so a page can check which native methods exist. A JSONException thrown
 * for a missing key reaches invokeMethod, which reports the call as failed.
 */
package com.evvino.jsbridge.api

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.Toast

import com.google.gson.Gson
import com.evvino.jsbridge.BaseBridgeApi
import com.evvino.jsbridge.Callback
import com.evvino.jsbridge.JSBridge
import com.evvino.jsbridge.bean.JSRequest
import com.evvino.jsbridge.bean.JSResult
import com.evvino.jsbridge.bean.ModuleData

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 默认的JS方法，其他Api也可以参照此方法定义
 */

class CommonApi : BaseBridgeApi() {
    companion object {

        /**
         * JS方法：关闭页面
         */
        @JvmStatic
        fun goBack(webView: WebView, activity: Activity, param: JSRequest) {
            // finish only schedules the close, so the callback is still sent to the page
            // afterwards.
            activity.finish()
            Callback.send(webView, JSResult(param.requestId, JSResult.SUCCESS, null, null))
        }

        /**
         * JS方法：弹出文字提示
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun toast(webView: WebView, activity: Activity, param: JSRequest) {
            // For example, data {"text":"Saved"} shows a short toast; a missing text key throws
            // before any callback is sent.
            val data = JSONObject(param.data)
            val text = data.getString("text")
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
            Callback.send(webView, JSResult(param.requestId, JSResult.SUCCESS, null, null))
        }

        /**
         * JS方法：打电话
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        @Throws(JSONException::class)
        fun makeCall(webView: WebView, activity: Activity, param: JSRequest) {
            val data = JSONObject(param.data)
            val phone = data.getString("phone")
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            Callback.send(webView, JSResult(param.requestId, JSResult.SUCCESS, null, null))
        }

        /**
         * 获取某个模块中的所有Java接口
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun allJSFunction(webView: WebView, activity: Activity, param: JSRequest) {
            val jsonObject = JSONObject()
            val data = JSONObject(param.data)
            val moduleName = data.getString("module")

            // Filtering by key leaves at most one entry; an unknown module still gets SUCCESS,
            // with an empty JSON object as data.
            val filteredMethods = JSBridge.exposedMethods.filter {
                it.key == moduleName
            }

            if (filteredMethods.isNotEmpty()) {
                jsonObject.put("module", moduleName)
                val jsonArray = JSONArray()
                // Only method names are listed, e.g.
                // {"module":"CommonApi","methods":[{"name":"toast"},...]}, in HashMap order.
                filteredMethods[moduleName]!!.forEach {
                    val function = JSONObject()
                    function.put("name", it.key)
                    jsonArray.put(function)
                }
                jsonObject.put("methods", jsonArray)
            }

            Callback.send(webView, JSResult(param.requestId, JSResult.SUCCESS, jsonObject.toString(), null))
        }

        /**
         * 判断某个Native方法是否存在
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun isJSFunctionSupported(webView: WebView, activity: Activity, param: JSRequest) {
            // The module and method fields of ModuleData name the pair to check.
            val module = Gson().fromJson(param.data, ModuleData::class.java)
            val filteredMethods = JSBridge.exposedMethods.filter {
                it.key == module.module
            }
            var isSupport = false
            if (filteredMethods.isNotEmpty()) {
                // For example, module CommonApi with method toast gives true; an unknown module or
                // method leaves false.
                isSupport = filteredMethods[module.module]!!.containsKey(module.method)
            }
            val jsonObject = JSONObject()
            jsonObject.put("result", isSupport)
            Callback.send(webView, JSResult(param.requestId, JSResult.SUCCESS, jsonObject.toString(), null))
        }
    }
}
