/*
 * Tests sharing from the game and from the web page. ShareAction's lastPlatform and lastMedia
 * record the latest share, and ShadowToast records the latest message. start builds MainActivity,
 * clears that record, and sets a share config whose game entry gives a mini program id and path. A
 * share first needs storage permission. WeChat links of the tested shape become mini programs, and
 * other shares become web pages. The sheet tests open a WebViewActivity and drive the
 * ShareBottomDialog found by its tag. They check which targets are visible and that a tap shares
 * and closes the sheet.
 */
package com.elnora.cnchess.utils

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Looper
import android.view.View
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.R
import com.elnora.cnchess.activity.WebViewActivity
import com.elnora.cnchess.utils.widget.ShareBottomDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import common.NativeModule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * The link's segments carry the game id abc and the type 2, which later appear in the mini
     * program path.
     */
    private val link = "https://h/game/abc/2.html"
    private val wx = "安装微信，与好友分享弈战精彩内容"
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShareAction.lastPlatform = null
        ShareAction.lastMedia = null
        ShareUtil.shareConfigJson = """{"game":{"id":"gh_1","path":"pages/g?from=app","thumb":""}}"""
    }

    private fun grantStorage() = shadowOf(main.application).grantPermissions(WRITE_EXTERNAL_STORAGE)

    /**
     * Returns the platform, media class and URL of the latest share, or nulls when nothing was
     * shared.
     */
    private fun shared() = Triple(ShareAction.lastPlatform, ShareAction.lastMedia?.javaClass, ShareAction.lastMedia?.url)

    // WeChat config for the link type: a mini program (path from the link), else a web page.
    @Test
    fun shareLink() {
        grantStorage()
        NativeModule.shareLink(link, "T", "D", "WEIXIN")
        val min = ShareAction.lastMedia as UMMin
        assertEquals(Triple(SHARE_MEDIA.WEIXIN, UMMin::class.java, link), shared())
        assertEquals("gh_1", min.userName)
        // The path joins the config path with gameId, type and url using "&". It is compared as a
        // set, so the order of the parts doesn't matter.
        assertEquals(setOf("pages/g?from=app", "gameId=abc", "type=2", "url=$link"), min.path.split("&").toSet())
        // The WeChat error toast is expected even though the share was recorded.
        assertEquals(wx, ShadowToast.getTextOfLatestToast())

        // When the config has no game entry, the same WeChat share falls back to a web page
        // carrying the link, title and description.
        ShareUtil.shareConfigJson = "{}"
        NativeModule.shareLink(link, "T", "D", "WEIXIN")
        val web = ShareAction.lastMedia as UMWeb
        assertEquals(listOf(link, "T", "D"), listOf(web.url, web.title, web.description))
    }

    // Storage asked first; mini program only for WeChat + a matching link; each platform's error toast.
    @Test
    fun shareRules() {
        NativeModule.shareLink(link, "T", "D", "WEIXIN")
        // Without storage access, a share only requests the permission, and nothing is shared.
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(null, ShareAction.lastMedia)
        grantStorage()
        // Each row gives a JS tag, link, expected platform and expected toast. A 12.html link sent
        // to WeChat still goes out as a web page, and NETFRIEND maps to WeChat Moments.
        for ((tag, url, platform, toast) in listOf(
            listOf("WEIXIN", "https://h/game/abc/12.html", SHARE_MEDIA.WEIXIN, wx),
            listOf("NETFRIEND", link, SHARE_MEDIA.WEIXIN_CIRCLE, wx),
            listOf("QQ", link, SHARE_MEDIA.QQ, "安装QQ，与好友分享弈战精彩内容"),
            listOf("SINA", link, SHARE_MEDIA.SINA, "未安装SINA客户端"))) {
            NativeModule.shareLink(url as String, "T", "D", tag as String)
            assertEquals(Triple(platform, UMWeb::class.java, url), shared())
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    private fun openWeb() = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent().putExtra("URL", link).putExtra("TITLE", "Game")).setup().get()

    private fun sheet(web: WebViewActivity): View? {
        shadowOf(Looper.getMainLooper()).idle()
        // Idles the looper first so that show and dismiss take effect. Returns null once the sheet
        // is gone.
        return (web.supportFragmentManager.findFragmentByTag("ShareBottomDialog") as ShareBottomDialog?)?.dialog?.window?.decorView
    }

    /**
     * Reports visibility as icon and label pairs, in the order WeChat, Moments, QQ, Weibo.
     */
    private fun shown(sheet: View) = listOf(R.id.ivWeChat, R.id.tvWeChat, R.id.ivCircle, R.id.tvCircle,
        R.id.ivQQ, R.id.tvQQ, R.id.ivWeibo, R.id.tvWeibo).map { sheet.findViewById<View>(it).visibility == View.VISIBLE }

    // The page share button / nativeUIShare show only the listed targets; a tap shares, closes.
    @Test
    fun shareSheet() {
        val web = openWeb()
        web.findViewById(R.id.imgShare).performClick()
        // The page's own share button shows only WeChat and QQ.
        assertEquals(listOf(true, true, false, false, true, true, false, false), shown(sheet(web)!!))
        sheet(web)!!.findViewById<View>(R.id.ivWeChat).performClick()
        assertEquals(null, sheet(web))
        assertEquals(Triple(SHARE_MEDIA.WEIXIN, UMMin::class.java, link), shared())
        // The title of a page share gets a 【象棋】 prefix.
        assertEquals("【象棋】Game", ShareAction.lastMedia!!.title)

        // nativeUIShare shows only the targets in its comma list, here Weibo and Moments.
        NativeModule.nativeUIShare(link, "T", "", "SINA,CIRCLE")
        assertEquals(listOf(false, false, true, true, false, false, true, true), shown(sheet(web)!!))
        sheet(web)!!.findViewById<View>(R.id.ivCircle).performClick()
        assertEquals(null, sheet(web))
        assertEquals(Triple(SHARE_MEDIA.WEIXIN_CIRCLE, UMWeb::class.java, link), shared())
    }

    // QQ without storage access asks for it and stays open; cancel closes without sharing.
    @Test
    fun sheetQqAndCancel() {
        val web = openWeb()
        NativeModule.nativeUIShare(link, "T", null, "QQ")
        // Tapping QQ without storage access requests the permission and leaves the sheet open.
        sheet(web)!!.findViewById<View>(R.id.ivQQ).performClick()
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), shadowOf(web).lastRequestedPermission.requestedPermissions.toList())
        // Cancel closes the sheet without sharing anything.
        sheet(web)!!.findViewById<View>(R.id.tvCancel).performClick()
        assertEquals(null, sheet(web))
        assertEquals(null, ShareAction.lastMedia)
    }
}
