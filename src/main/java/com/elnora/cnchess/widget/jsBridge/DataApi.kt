/*
 * Bridge module that passes the page's request unchanged to NativeModule.methodFromWeb; once
 * registered, a page reaches it as DataApi with method collectionInvite.
 */
package com.elnora.cnchess.widget.jsBridge

import android.app.Activity
import android.webkit.WebView

import com.evvino.jsbridge.BaseBridgeApi
import com.evvino.jsbridge.bean.JSRequest

import common.NativeModule

class DataApi:BaseBridgeApi(){
    companion object{


        /**
         * 收藏功能回调
         */
        @JvmStatic
        fun collectionInvite(webView: WebView, activity: Activity, param: JSRequest){
            // No JSResult is sent here, so this method itself gives the page no reply.
            NativeModule.methodFromWeb(param)
        }
    }

}
