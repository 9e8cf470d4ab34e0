/*
 * Exercises NativeModule's bridge between the game's JS and Android on a Robolectric MainActivity.
 * Commands arrive through JSSendToNative or direct static calls, and answers are read back as
 * script strings from ConchJNI.received. Deep links and clipboard invites reach JS as routCfg
 * commands, lifecycle changes as enterBackground and enterForeground, and device queries as
 * NativeModule.<name>(value) calls. NativeModule keeps static state, so setup resets it before
 * each activity is built.
 */
package common

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.utils.AppConstance
import layaair.game.Market.GameEngine
import layaair.game.browser.ConchJNI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NativeModuleTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val clipboard get() = main.getSystemService(ClipboardManager::class.java)
    private val js get() = ConchJNI.received

    @Before
    fun start() {
        // jsLoadFinish is private and static, so it is reset by reflection; otherwise its value
        // from an earlier test in the same JVM would carry over.
        NativeModule::class.java.getDeclaredField("jsLoadFinish").apply { isAccessible = true }.setBoolean(null, false)
        // Any link left in AppConstance.uri by another test is dropped as well.
        AppConstance.uri = null
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        looper.idle()
        js.clear()
    }

    private fun resume() {
        controller.pause()
        controller.resume()
    }

    private fun clipText() = clipboard.primaryClip!!.getItemAt(0).text.toString()
    private fun routCfg(url: String) = """NativeModule.sendToJS('{"command":"routCfg","data":{"url":"$url"}}')"""

    @Test
    fun deepLinkSentOnResumeWhenLoadedElseParkedUntilEnterGame() {
        val link = { Intent(Intent.ACTION_VIEW, Uri.parse("cnchess://x?u=a%20b")) }
        // Worked example: the whole link is percent-encoded (':' to %3A, '/' to %2F, '?' to %3F,
        // '=' to %3D), and the decoded space of a%20b is gone, leaving ab.
        val sent = listOf(routCfg("cnchess%3A%2F%2Fx%3Fu%3Dab"))
        controller.pause()
        controller.newIntent(link())
        controller.resume()
        // A second pause/resume cycle sends nothing more, so the link goes out only once.
        resume()
        assertEquals(sent, js)

        js.clear()
        // With no active network, the new activity does not load (isLoad stays false) and sends
        // nothing.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val parked = Robolectric.buildActivity(MainActivity::class.java, link()).setup().get()
        looper.idle()
        assertFalse(parked.isLoad)
        assertEquals(listOf<String>(), js)
        // enterGame releases the held link; the second call finds nothing left to send.
        NativeModule.enterGame()
        NativeModule.enterGame()
        assertEquals(sent, js)
    }

    @Test
    fun clipboardInviteSentAfter700msAndCleared() {
        clipboard.setPrimaryClip(ClipData.newPlainText("", "看看 https://h/p"))
        resume()
        looper.idleFor(Duration.ofMillis(700))
        // Text with a bare url is left alone: it stays on the clipboard, and the empty record
        // below shows that nothing went to JS.
        assertEquals("看看 https://h/p", clipText())
        clipboard.setPrimaryClip(ClipData.newPlainText("", "看看(https://h/p?q=1)"))
        resume()
        // The check runs 700 ms after resume. At 699 ms nothing has been sent; one more
        // millisecond sends the url found inside the parentheses, encoded, and empties the
        // clipboard.
        looper.idleFor(Duration.ofMillis(699))
        assertEquals(listOf<String>(), js)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf(routCfg("https%3A%2F%2Fh%2Fp%3Fq%3D1")), js)
        assertEquals("", clipText())
    }

    @Test
    fun pauseAndResumeTellJsOnceLayaLoaded() {
        val engine = GameEngine.getInstance()
        // Counts are compared as deltas because GameEngine is a singleton shared across tests.
        val counts = engine.pauseCount to engine.resumeCount
        resume()
        // Before layaLoadFinished, pause and resume say nothing to JS.
        assertEquals(listOf<String>(), js)
        NativeModule.layaLoadFinished()
        resume()
        assertEquals(listOf("""NativeModule.sendToJS('{"command":"enterBackground","data":""}')""",
            """NativeModule.sendToJS('{"command":"enterForeground","data":""}')"""), js)
        // This test ran two cycles, and the engine was paused and resumed on both, whether or not
        // Laya had loaded.
        assertEquals(counts.first + 2 to counts.second + 2, engine.pauseCount to engine.resumeCount)
    }

    @Test
    fun jsCommandsDialCopyIgnoreUnknownAndAnswerHttp() {
        NativeModule.JSSendToNative("""{"command":"callPhone","data":"{\"phoneNumber\":\"10086\"}"}""")
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:10086", dial.action to dial.dataString)
        NativeModule.JSSendToNative("""{"command":"copyText","data":"{\"text\":\"hi\"}"}""")
        NativeModule.JSSendToNative("""{"command":"dance","data":"{\"text\":\"x\",\"phoneNumber\":\"1\"}"}""")
        // The copied text is only seen after the main looper runs.
        looper.idle()
        assertEquals("hi", clipText())
        // The unknown command dance is ignored: no activity is started and the clipboard still
        // holds hi.
        assertNull(shadowOf(main).nextStartedActivity)

        var answer: String? = null
        // sendJSApi sends an httpReq carrying the uid. The reply command httpResp-7 is routed by
        // that uid to this APIEvent, whose exec gets the reply's data string.
        NativeModule_HttpApi.sendJSApi("POST", "http://127.0.0.1/a", """{"gameId":42}""", "7", object : APIEvent() {
            override fun exec(params: String) { answer = params }
        })
        NativeModule.JSSendToNative("""{"command":"httpResp-7","data":"{\"ok\":1}"}""")
        assertEquals("""{"ok":1}""", answer)
        assertEquals(listOf("""NativeModule.sendToJS('{"command":"httpReq","data":""" +
            """{"method":"POST","url":"http://127.0.0.1/a","para":"{\\"gameId\\":42}","uid":"7"}}')"""), js)
    }

    @Test
    fun screenHeightOrientationAndKeepOn() {
        NativeModule.getScreenHeight()
        val dm = DisplayMetrics().also { main.windowManager.defaultDisplay.getRealMetrics(it) }
        // The height sent is the display's real height in pixels, from getRealMetrics.
        assertEquals(listOf("NativeModule.getScreenHeight(${dm.heightPixels})"), js)
        NativeModule.landscapeScreen()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)
        NativeModule.verticalScreen()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.requestedOrientation)
        NativeModule.screenLight("true")
        looper.idle()
        // The flag change is checked only after the looper runs.
        assertEquals(FLAG_KEEP_SCREEN_ON, main.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
        NativeModule.screenLight("false")
        looper.idle()
        assertEquals(0, main.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun deviceInfo() {
        System.setProperty("cnchess.test", "v")
        assertEquals("v", NativeModule.getNativeSystemProperty("cnchess.test"))
        val l = Locale.getDefault()
        assertEquals("""{"language":"${l.language}","country":"${l.country}"}""", NativeModule.getNativeLocale())
        assertEquals(JSONObject().put("MODEL", Build.MODEL).put("VERSION_RELEASE", Build.VERSION.RELEASE).toString(),
            NativeModule.getNativeBuild())
        assertEquals(Build.MODEL to Build.VERSION.RELEASE, NativeModule.getBuildMODEL() to NativeModule.getBuildVERSIONRELEASE())
        NativeModule.getAppVersion()
        NativeModule.isEMUI()
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9.1.0")
        NativeModule.isEMUI()
        // isEMUI answers yes once ro.build.version.emui has a value; getAppVersion reports the
        // test build's 1.0.0.
        assertEquals(listOf("NativeModule.getAppVersion(1.0.0)", "NativeModule.isEMUI(no)", "NativeModule.isEMUI(yes)"), js)
    }

    @Test
    fun notificationPermissionReportedAndSettingsOpened() {
        NativeModule.isHasNotifyPermission()
        shadowOf(main.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        NativeModule.isHasNotifyPermission()
        assertEquals(listOf("NativeModule.isHasNotifyPermission(true)", "NativeModule.isHasNotifyPermission(false)"), js)
        NativeModule.getNotifyPermission()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS" to main.packageName,
            settings.action to settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun toastShownAndSendToJsEscaped() {
        NativeModule.showToast("hi")
        looper.idle()
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        NativeModule.sendToJs("b", 1, "it's", "a\nb", "cmd")
        // The data is wrapped in single quotes, so the apostrophe becomes \' and the backslash of
        // the newline's JSON escape \n is doubled.
        assertEquals(listOf("""NativeModule.sendToJS('{"command":"cmd","data":{"backCommand":"b","errorCode":1,""" +
            """"errorMessage":"it\'s","data":"a\\nb"}}')"""), js)
    }
}
