/*
 * Returns a JSResult to the page by serializing it with Gson and running a call to
 * JSBridge.handleMessageFromNative inside the WebView.
 */
package com.evvino.jsbridge

import android.os.Build
import android.webkit.WebView

import com.google.gson.Gson
import com.evvino.jsbridge.bean.JSResult

class Callback {

    companion object {
        // JS回调方法
        private var JS_FUNCTION = "javascript:JSBridge.handleMessageFromNative(%s);"

        fun send(webView: WebView, result: JSResult) {
            val data = Gson().toJson(result)
            // The JSON text is inserted as the call's argument, so the page receives an object
            // literal rather than a quoted string.
            val js = String.format(JS_FUNCTION, data)
            callJS(webView, js)
        }

        /**
         * 调用JS方法要在主线程
         *
         * @param js 要调用的JS方法
         */
        private fun callJS(webView: WebView, js: String) {
            // KITKAT and newer evaluate the script directly; older versions run it as a URL, which
            // the javascript: prefix in JS_FUNCTION allows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //4.4之后
                webView.evaluateJavascript(js, null)
            } else {
                //4.4之前
                webView.loadUrl(js)
            }
        }
    }
}
