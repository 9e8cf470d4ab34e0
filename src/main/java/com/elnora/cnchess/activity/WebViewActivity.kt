/*
 * Web page host that reads the URL, title and bar visibility from intent extras. It builds the web
 * view through the parent class and registers DataApi on it for JavaScript calls. While the
 * activity is alive it publishes itself in JSBridge.mWebActivity, and onDestroy clears that
 * reference. The share button sends the current URL as a link.
 */
package com.elnora.cnchess.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.elnora.cnchess.JSBridge
import com.elnora.cnchess.R
import com.elnora.cnchess.utils.ShareUtil
import com.elnora.cnchess.widget.jsBridge.DataApi
import com.umeng.socialize.UMShareAPI
import com.evvino.yizhan.common.util.LogUtils
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseWebviewActivity() {
    override fun getAgentWebParent(): ViewGroup {
        return layContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JSBridge.mWebActivity = this

        url = intent.getStringExtra("URL")
        LogUtils.i("URL:$url")
        setContentView(R.layout.activity_webview)

        layBack.setOnClickListener { finish() }
        imgShare.setOnClickListener { showShare() }

        // The header shows only when TOP is true. BOTTOM defaults to true, so the bottom bar is
        // hidden only when a caller asks for it.
        if (intent.getBooleanExtra("TOP", false)) {
            layHead.visibility = View.VISIBLE
            setTitle(intent.getStringExtra("TITLE"))
        } else {
            layHead.visibility = View.GONE
        }

        val showBottomBar = intent.getBooleanExtra("BOTTOM", true)
        layBottomBar.visibility = if (showBottomBar) {
            View.VISIBLE
        } else {
            View.GONE
        }
        buildAgentWeb()
    }

    override fun buildAgentWeb() {
        super.buildAgentWeb()
        webView?.also {
            // DataApi is registered only if the parent produced a web view.
            com.evvino.jsbridge.JSBridge(it, this).register(DataApi::class.java)
        }
    }

    private fun showShare() {
        url?.also {
            if (it.isNotEmpty()) {
                // A TITLE extra takes precedence over the page title. Nothing is shared when the
                // URL is null or empty.
                var title = if (intent.hasExtra("TITLE")) {
                    intent.getStringExtra("TITLE")
                } else {
                    mWebTitle
                }
                ShareUtil.instance.shareLink(
                    this, it, getString(R.string.share_title_prefix) + title, " ", "WEIXIN,QQ"
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun startUrl(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("URL", url)
            // The page starts in a new task. TOP and BOTTOM are not set here, so the header stays
            // hidden and the bottom bar stays visible.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
        JSBridge.mWebActivity = null
    }
}
