/*
 * Tests WebViewActivity as the game opens it through NativeModule.openWeb from a running
 * MainActivity. setUp writes a small local page to a temporary folder. openWeb builds the screen
 * from the intent the game started, adding TOP or BOTTOM extras only when they are given. The
 * tests check the loaded URL, when the head and bottom bars are shown, the share sheet, closing by
 * back, and that hideWeb brings the singleTask game forward only while the page exists. tap and
 * word are shared helpers: tap touches a view through its window, and word finds the single view
 * showing a string.
 */
package com.elnora.cnchess.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.R
import com.elnora.cnchess.utils.widget.ShareBottomDialog
import common.NativeModule
import kotlinx.android.synthetic.main.activity_webview.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Taps the middle of [v] as a finger does, through its window, so a view drawn over it could take the touch. */
fun tap(v: View) {
    // Idling first lets layout finish, so getLocationInWindow and the view's size are real.
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2).also { v.getLocationInWindow(it) }
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        // Both events land at the view's centre in window coordinates, so whichever view is on top
        // at that point receives them.
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The one view of [screen] that shows the string [id]. */
fun word(screen: Activity, id: Int) =
    ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, screen.getString(id), View.FIND_VIEWS_WITH_TEXT) }.single()

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var main: MainActivity
    private lateinit var url: String

    @Before fun setUp() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The page is a file: URI to a real file holding only a title.
        url = Uri.fromFile(tmp.newFile("page.html").apply { writeText("<title>棋谱</title>") }).toString()
    }

    // what JS's openWeb starts
    private fun openWeb(top: Boolean? = null, bottom: Boolean? = null) = run {
        NativeModule.openWeb(url, "棋局")
        val intent = shadowOf(main).nextStartedActivity
        // A null argument leaves the extra unset, so the activity's defaults apply.
        top?.let { intent.putExtra("TOP", it) }
        bottom?.let { intent.putExtra("BOTTOM", it) }
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
    }

    @Test fun openWebLoadsThePageAndBackCloses() {
        val web = openWeb().get()
        assertEquals(url, shadowOf(web.webView).lastLoadedUrl)
        // The WebView must be the first child of its container.
        assertSame(web.webView, web.layContainer.getChildAt(0))
        // With no extras, the head is hidden and the bottom bar shown.
        assertEquals(View.GONE, web.layHead.visibility)
        assertEquals(View.VISIBLE, web.layBottomBar.visibility)
        web.layBack.performClick()
        assertTrue(web.isFinishing)
    }

    @Test fun headShowsOnlyWithTopAndBottomBarHidesWithBottomFalse() {
        val web = openWeb(top = true, bottom = false).get()
        assertEquals(View.VISIBLE, web.layHead.visibility)
        assertEquals("棋局", web.title)
        assertEquals(View.GONE, web.layBottomBar.visibility)
        // Both labels must be actually visible on screen, not just present.
        assertTrue(word(web, R.string.web_share).isShown && word(web, R.string.web_back).isShown)
        // The tap goes through the window, so an overlay covering the button would catch it and
        // the test would fail.
        tap(web.imgShare)
        assertTrue(web.supportFragmentManager.findFragmentByTag("ShareBottomDialog") is ShareBottomDialog)
        tap(web.layBack)
        assertTrue(web.isFinishing)
    }

    @Test fun hideWebBringsTheGameForwardWhileThePageIsOpen() {
        val page = openWeb()
        NativeModule.hideWeb()
        val intent = shadowOf(page.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // singleTask: the running game is brought forward, not started anew
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.packageManager.getActivityInfo(intent.component!!, 0).launchMode)
        // Once the page is destroyed, hideWeb must start nothing.
        page.destroy()
        NativeModule.hideWeb()
        assertNull(shadowOf(page.get()).nextStartedActivity)
    }
}
