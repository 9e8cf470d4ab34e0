/*
 * Checks what the analytics SDK records under Robolectric: MainActivity's resume and pause as page
 * events, and custom events sent from JS through NativeModule.
 */
package common

import com.elnora.cnchess.MainActivity
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    // Events with and without a map, and the game page's resume/pause, reach analytics.
    @Test
    fun sendMobEvent() {
        MobclickAgent.pages.clear()
        MobclickAgent.events.clear()
        Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        NativeModule.sendMobEvent("win", """{"level":"3"}""")
        // An empty JSON string is recorded as an event with a null map, not an empty map.
        NativeModule.sendMobEvent("open", "")
        assertEquals(listOf("onResume:MainActivity", "onPause:MainActivity"), MobclickAgent.pages)
        assertEquals(listOf("win" to mapOf("level" to "3"), "open" to null), MobclickAgent.events.map { it.event to it.map })
    }
}
