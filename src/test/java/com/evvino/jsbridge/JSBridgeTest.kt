/*
 * Tests the JavaScript bridge on a WebViewActivity opened through NativeModule.openWeb. open calls
 * a registered interface's open method on a separate thread, as WebView does. It then returns the
 * JSON the bridge evaluates on the page once the main looper runs. common wraps a CommonApi
 * request with requestId 7, quoting the data as a JSON string. Replies carry code 0 on success, or
 * code 1 with a message on failure. DataApi requests are not answered; they are forwarded to the
 * game through ConchJNI.
 */
package com.evvino.jsbridge

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.activity.WebViewActivity
import common.NativeModule
import layaair.game.browser.ConchJNI
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class JSBridgeTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var web: WebViewActivity

    @Before fun openPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        NativeModule.openWeb(Uri.fromFile(tmp.newFile("page.html")).toString(), "棋局")
        web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Clears any calls made while opening, so each test sees only its own.
        ConchJNI.received.clear()
    }

    // The page's Module.open(json): WebView calls it on its own bridge thread; the answer must come on the UI thread.
    private fun open(module: String, json: String?): String? {
        val view = shadowOf(web.webView)
        val api = view.getJavascriptInterface(module)
        val before = view.lastEvaluatedJavascript
        // The interface object's type isn't named here, so open is found by reflection. join waits
        // for the call to finish.
        thread { api.javaClass.getMethod("open", String::class.java).invoke(api, json) }.join()
        // Nothing may be evaluated on the bridge thread, because the answer must be queued for the
        // UI thread.
        assertSame(before, view.lastEvaluatedJavascript)
        shadowOf(Looper.getMainLooper()).idle()
        // Compares by identity, so any new evaluation counts. Returns null when none happened,
        // otherwise strips the handleMessageFromNative wrapper down to the JSON.
        return view.lastEvaluatedJavascript.takeIf { it !== before }
                ?.removePrefix("javascript:JSBridge.handleMessageFromNative(")?.removeSuffix(");")
    }

    /**
     * JSONObject.quote escapes the data, so it travels as a string inside the request.
     */
    private fun common(method: String, data: String) = open("CommonApi", """{"requestId":"7","method":"$method","data":${org.json.JSONObject.quote(data)}}""")

    private val ok = """{"requestId":"7","code":0}"""

    @Test fun commonApiAnswersThePage() {
        assertEquals(ok, common("toast", """{"text":"悔棋"}"""))
        assertEquals("悔棋", ShadowToast.getTextOfLatestToast())
        assertEquals(ok, common("makeCall", """{"phone":"10086"}"""))
        val dial = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)
        assertEquals("""{"requestId":"7","code":0,"data":"{\"module\":\"DataApi\",\"methods\":[{\"name\":\"collectionInvite\"}]}"}""",
                common("allJSFunction", """{"module":"DataApi"}"""))
        assertEquals("""{"requestId":"7","code":0,"data":"{\"result\":true}"}""",
                common("isJSFunctionSupported", """{"module":"CommonApi","method":"makeCall"}"""))
        assertEquals("""{"requestId":"7","code":0,"data":"{\"result\":false}"}""",
                common("isJSFunctionSupported", """{"module":"DataApi","method":"makeCall"}"""))
        assertEquals(ok, common("goBack", ""))
        assertTrue(web.isFinishing)
    }

    @Test fun dataApiCollectionInviteReachesTheGame() {
        // A DataApi request sends no reply to the page. Instead, the request reaches the game with
        // its data parsed into an object.
        assertNull(open("DataApi", """{"requestId":"9","method":"collectionInvite","data":"{\"id\":\"g1\"}"}"""))
        assertEquals(listOf("""NativeModule.methodFromWeb('{"requestId":"9","method":"collectionInvite","data":{"id":"g1"}}')"""),
                ConchJNI.received)
    }

    @Test fun unknownMethodAndBadInputAnswerFail() {
        assertEquals("""{"requestId":"7","code":1,"message":"method not found"}""", common("fly", "{}"))
        // A toast without text fails with the error's message, which here is null.
        assertEquals("""{"requestId":"7","code":1,"message":"method execute error: null"}""", common("toast", "{}"))
        // An empty or null body can't supply a requestId, so the reply uses "0".
        assertEquals("""{"requestId":"0","code":1,"message":"param should not be null"}""", open("CommonApi", ""))
        assertEquals("""{"requestId":"0","code":1,"message":"param should not be null"}""", open("CommonApi", null))
    }
}
