/*
 * Tests how MainActivity passes push data on to the game as NativeModule calls, which are recorded
 * in ConchJNI.received. reset clears that record and the shared AppConstance push fields, so each
 * test starts with no parked message and no token. js keeps only the recorded calls to one method.
 * The tests cover a notification's launch intent, the handlers given to the push SDK, and the
 * device token sent by getCid.
 */
package com.elnora.cnchess.ui.init

import android.content.Intent
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.utils.AppConstance
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import common.NativeModule
import layaair.game.browser.ConchJNI
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun reset() {
        ConchJNI.received.clear()
        AppConstance.pushCustomData = ""
        AppConstance.pushDeviceToken = ""
        AppConstance.isNeedPushDeviceToken = false
    }

    private fun js(method: String) = ConchJNI.received.filter { it.startsWith("NativeModule.$method(") }

    // A notification's launch intent is parked until enterGame (once); a loaded game gets it at once.
    @Test
    fun pushIntent() {
        // The custom payload is itself a JSON string, nested inside body.body.
        val intent = Intent().putExtra("body", """{"body":{"custom":"{\"room\":7}"}}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Before enterGame the message is held back, so nothing reaches JS.
        assertEquals(listOf<String>(), js("receviePush"))
        NativeModule.enterGame()
        // A second enterGame sends nothing more, because the parked message is delivered only
        // once.
        NativeModule.enterGame()
        val push = "NativeModule.receviePush('{\"room\":7}')"
        assertEquals(listOf(push), js("receviePush"))
        // Once the game has entered, a new intent is delivered at once.
        activity.onMessage(intent)
        assertEquals(listOf(push, push), js("receviePush"))
    }

    // The handlers initNativeData gives the push SDK: delivered when loaded, else parked.
    @Test
    fun pushHandlers() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        NativeModule.initNativeData()
        val agent = PushAgent.getInstance(activity)
        val msg = UMessage().apply { custom = "c1" }
        agent.messageHandler.dealWithCustomMessage(activity, msg)
        agent.notificationClickHandler.dealWithCustomAction(activity, msg)
        assertEquals(List(2) { "NativeModule.receviePush('c1')" }, js("receviePush"))
        // With isLoad false, the click handler parks the custom data in pushCustomData instead of
        // calling JS.
        activity.isLoad = false
        agent.notificationClickHandler.dealWithCustomAction(activity, msg)
        assertEquals("c1", AppConstance.pushCustomData)
        assertEquals(2, js("receviePush").size)
    }

    // getCid before the token is known waits for registration; after, it answers at once.
    @Test
    fun pushToken() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        NativeModule.getCid()
        assertEquals(listOf<String>(), js("uploadcid"))
        NativeModule.initNativeData()
        // Builds the expected call from whatever token registration stored, writing null when that
        // token is empty.
        val upload = "NativeModule.uploadcid('${AppConstance.pushDeviceToken.ifEmpty { null }}')"
        assertEquals(listOf(upload), js("uploadcid"))
        NativeModule.getCid()
        assertEquals(listOf(upload, upload), js("uploadcid"))
    }
}
