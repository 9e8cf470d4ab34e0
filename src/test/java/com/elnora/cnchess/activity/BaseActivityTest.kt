/*
 * Checks the back behaviour that WebViewActivity gets from BaseActivity. launch builds the screen
 * with an optional back-stack extra. drag feeds a four-event gesture into swipeBackLayout, and
 * settle runs the looper so slide animations finish before isFinishing is read. With the
 * back-stack extra, back starts MainActivity and then finishes; without it, back only finishes. A
 * drag from the left edge that goes far enough closes the screen, but a short edge drag, or one
 * that starts away from the edge, leaves it open.
 */
package com.elnora.cnchess.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.MotionEvent.*
import android.view.View
import android.view.ViewGroup
import com.elnora.cnchess.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private fun launch(backStack: Boolean = false) = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent().putExtra("URL", "http://127.0.0.1/").putExtra("ADD_BACK_STACK", backStack)).setup().visible().get()

    /**
     * Advances the main looper ten times by 100 ms, a second of simulated time, so that posted
     * scroll and animation steps run.
     */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    // the screen is 320 px wide
    private fun drag(a: BaseActivity, fromX: Float, toX: Float) {
        // The gesture is down at fromX, a 10 px move, a move to toX, then up, all at y 100. For
        // example, drag(b, 2f, 250f) starts 2 px from the left edge and ends 250 px across.
        listOf(ACTION_DOWN to fromX, ACTION_MOVE to fromX + 10, ACTION_MOVE to toX, ACTION_UP to toX).forEach {
            a.swipeBackLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, it.first, it.second, 100f, 0))
        }
        settle()
    }

    @Test
    fun backStackReturnsToGameEdgeSwipeCloses() {
        val a = launch(true)
        val content = a.findViewById(android.R.id.content) as ViewGroup
        // The second child of the content frame must carry a white ColorDrawable, and the status
        // bar must use light-mode icons.
        assertEquals(Color.WHITE, (content.getChildAt(1).background as ColorDrawable).color)
        assertNotEquals(0, a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        a.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)

        val b = launch()
        drag(b, 2f, 250f)
        assertTrue(b.isFinishing)
    }

    @Test
    fun dragRulesPlainBackScrollAway() {
        val a = launch()
        val page = a.swipeBackLayout.getChildAt(0)
        drag(a, 2f, 80f)
        assertFalse(a.isFinishing)
        // A short edge drag must let the page slide back to x 0.
        assertEquals(0, page.left)
        // This drag starts 100 px in, away from the edge, so even a 200 px pull leaves the screen
        // open.
        drag(a, 100f, 300f)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(a.isFinishing)

        val b = launch()
        // Closing from code must finish the screen once the looper has run.
        b.scrollToFinishActivity()
        settle()
        assertTrue(b.isFinishing)
    }
}
