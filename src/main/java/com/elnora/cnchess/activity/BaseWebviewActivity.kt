package com.elnora.cnchess.activity

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import common.NativeModule_DataCache

/**
 * 网页页面基类：在 getAgentWebParent() 里建 WebView 并加载 url，网页标题存在 mWebTitle
 */
abstract class BaseWebviewActivity : BaseActivity() {
    var url: String? = null
    var webView: WebView? = null
    var mWebTitle: String? = null

    abstract fun getAgentWebParent(): ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NativeModule_DataCache.webviewActivity = this
    }

    open fun buildAgentWeb() {
        val web = WebView(this)
        // 页面内的跳转留在本页面
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                mWebTitle = title
            }
        }
        getAgentWebParent().addView(web, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = web
        url?.also { web.loadUrl(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
        if (NativeModule_DataCache.webviewActivity === this) {
            NativeModule_DataCache.webviewActivity = null
        }
    }
}
