/*
 * Runs NativeModule's payment calls against the PayTask and AuthTask classes in this document,
 * which record their input and always return status 6001, and checks how the WeChat path parses an
 * order. A second argument of 0.0 sends the order string to Alipay; 1.0 reads it as WeChat order
 * JSON.
 */
package common

import android.os.Looper
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.elnora.cnchess.MainActivity
import layaair.game.browser.ConchJNI
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PayTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        ConchJNI.received.clear()
    }

    // The Alipay answers come on a worker thread.
    private fun awaitJs(): String {
        // Makes up to 2000 tries 10 ms apart, about 20 s in all. The main looper runs on each try,
        // and the list is read under its own lock because a worker thread adds to it.
        for (i in 0 until 2000) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(ConchJNI.received) { ConchJNI.received.firstOrNull()?.let { return it } }
            Thread.sleep(10)
        }
        throw AssertionError("JS got nothing")
    }

    @Test
    fun alipayReachesStandInAndJsHearsUnpaid() {
        NativeModule.pay("app_id=1&biz_content=x&sign=s", 0.0)
        val got = awaitJs()
        assertEquals("app_id=1&biz_content=x&sign=s", PayTask.lastOrderInfo)
        // The answer has the form NativeModule.pay(<json>), so the wrapper is stripped before
        // parsing.
        val result = JSONObject(got.removePrefix("NativeModule.pay(").removeSuffix(")"))
        assertEquals("6001", result.getString("resultStatus"))
    }

    @Test
    fun wechatPayReadsEveryFieldAndAsksForWechat() {
        val order = JSONObject("""{"appid":"wx1","mch_id":"m","prepay_id":"p","package":"Sign=WXPay",
            "nonce_str":"n","timestamp":"1","sign":"s"}""")
        NativeModule.pay(order.toString(), 1.0)
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast())
        // Each field is removed in turn; getString on the missing key throws a JSONException that
        // names it, so all seven fields are required.
        for (key in order.keys().asSequence().toList()) {
            val missing = JSONObject(order.toString()).apply { remove(key) }
            try {
                NativeModule.pay(missing.toString(), 1.0)
                fail("no JSONException without $key")
            } catch (e: JSONException) {
                assertTrue(e.message!!.contains(key))
            }
        }
    }

    @Test
    fun alipayAuthRefusedReachesJs() {
        NativeModule.alipayAuth("apiname=auth&sign=s")
        assertEquals("NativeModule.alipayAuth()", awaitJs())
        assertEquals("apiname=auth&sign=s", AuthTask.lastAuthInfo)
    }
}
