/*
 * Drives the channel sign-in path: NativeModule.channelLogin has MainActivity check the
 * phone-state permission before UMShareAPI is asked, and MainActivity's sign-in callbacks become
 * sendToJS commands. The JS record and the last auth platform are static, so each test clears them
 * before it runs.
 */
package common

import android.Manifest.permission.READ_PHONE_STATE
import com.elnora.cnchess.MainActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import layaair.game.browser.ConchJNI
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ConchJNI.received.clear()
        UMShareAPI.lastAuthPlatform = null
    }

    /**
     * Builds the exact script string expected in the JS record; data is spliced in raw, so it must
     * already be JSON.
     */
    private fun toJs(command: String, data: String) = "NativeModule.sendToJS('{\"command\":\"$command\",\"data\":$data}')"

    /**
     * Returns a copy and then clears the record, so each assertion sees only the calls made since
     * the previous one.
     */
    private fun received(): List<String> = ArrayList(ConchJNI.received).also { ConchJNI.received.clear() }

    // No phone-state permission: asked, JS told 1; granted: the sign-in runs and a missing WeChat answers 0.
    @Test
    fun channelLogin() {
        NativeModule.channelLogin("WEIXIN")
        assertEquals(listOf(READ_PHONE_STATE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(listOf(toJs("channelLoginEvent", """{"loginResultState":1,"errorMessage":""}""")), received())
        // Without the permission, no auth request reaches UMShareAPI.
        assertEquals(null, UMShareAPI.lastAuthPlatform)

        shadowOf(activity.application).grantPermissions(READ_PHONE_STATE)
        NativeModule.channelLogin("WEIXIN")
        assertEquals(SHARE_MEDIA.WEIXIN, UMShareAPI.lastAuthPlatform)
        assertEquals(listOf(toJs("channelLoginEvent", """{"loginResultState":0,"errorMessage":"您还没有安装微信"}""")), received())
    }

    // The sign-in SDK's answers: unionid (QQ/WeChat) or uid (Weibo) to JS, cancel 1, other errors only logged.
    @Test
    fun loginAnswers() {
        // QQ passes unionid as openId and name as loginTypes, with the platform name in
        // accessToken; Weibo (SINA) uses uid and, having no name, gets an empty loginTypes.
        activity.onComplete(SHARE_MEDIA.QQ, 0, mapOf("unionid" to "u9", "uid" to "x", "name" to "Li"))
        activity.onComplete(SHARE_MEDIA.SINA, 0, mapOf("unionid" to "x", "uid" to "s1"))
        activity.onCancel(SHARE_MEDIA.QQ, 0)
        activity.onError(SHARE_MEDIA.SINA, 0, Throwable("no client"))
        assertEquals(listOf(
            toJs("channelLoginSuccess", """{"openId":"u9","accessToken":"QQ","loginTypes":"Li"}"""),
            toJs("channelLoginSuccess", """{"openId":"s1","accessToken":"SINA","loginTypes":""}"""),
            toJs("channelLoginEvent", """{"loginResultState":1,"errorMessage":""}""")), received())
    }
}
