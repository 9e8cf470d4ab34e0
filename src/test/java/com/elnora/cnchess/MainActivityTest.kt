/*
 * Robolectric tests of MainActivity's start-up: the splash and engine view, the no-network dialog
 * and its retry through system settings, the APK update check, and the permission request after
 * the splash closes. Each test builds a fresh activity with setup(), which runs it to the resumed
 * state, and uses idle to run work posted to the main looper before checking results.
 */
package com.elnora.cnchess

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.webkit.ValueCallback
import com.elnora.cnchess.utils.AppConstance
import com.umeng.commonsdk.UMConfigure
import common.NativeModule
import layaair.game.Market.GameEngine
import layaair.game.config.config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import pub.devrel.easypermissions.SettingsDialogActivity
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Runs the tasks queued on the main looper; needed after clicks and callbacks whose effects
     * are posted rather than run at once.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun startShowsSplashAndMakesTheEngineViewTheContent() {
        // Checked before the activity exists, so the channel is set while the application starts.
        assertEquals("yizhan", UMConfigure.channel)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(MainActivity.mSplashDialog.isShowing)
        assertEquals("0", config.GetInstance().getProperty("IsHandleUpdateAPK", null))
        val engine = GameEngine.getInstance()
        assertEquals("false", engine.options["localize"])
        assertEquals("https://cdn.game-host.example/cnchess/release/manifest.js", engine.options["gameUrl"])
        // The engine's view must be the first child of the content frame, that is, the view set as
        // content.
        assertSame(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0), engine.game_plugin_get_view())
        assertTrue(activity.isLoad)
    }

    @Test
    fun noNetworkAsksForSettingsAndChecksAgainOnReturn() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        // With no active network the activity shows the connection dialog instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).title)
        assertFalse(activity.isLoad)
        // Back leaves the dialog showing, so it cannot be cancelled and one of its buttons must be
        // picked.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, request.intent.action)
        // The request code carries the answer back; receiving a result once the network is
        // restored makes the activity load.
        assertEquals(10001, request.requestCode)
        shadowOf(cm).setActiveNetworkInfo(network)
        shadowOf(activity).receiveResult(request.intent, 0, null)
        idle()
        assertTrue(activity.isLoad)

        shadowOf(cm).setActiveNetworkInfo(null)
        val declined = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Declining in a second activity finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(declined.isFinishing)
        // Puts back the saved network info for the rest of the run.
        shadowOf(cm).setActiveNetworkInfo(network)
    }

    @Test
    fun updateCheckAsksTheUpdaterWhenConfigured() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Re-initialises the config from properties text after start-up, so checkApkUpdate sees
        // the updater switched on.
        config.GetInstance().init(ByteArrayInputStream("IsHandleUpdateAPK=1\nCheckNetwork=1\n".toByteArray()))
        var answer = 0
        ShadowLog.clear()
        activity.checkApkUpdate(activity, ValueCallback { answer = it })
        idle()
        assertEquals(1, answer)
        // The updater path is recognised by the log line it writes under tag 0.
        assertTrue(ShadowLog.getLogsForTag("0").any { it.msg.endsWith("Java流程 checkApkUpdate") })
    }

    @Test
    fun splashDismissalAsksForStartupPermissionsAndADenialIsHandled() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Closes the splash through NativeModule; the activity then requests the startup
        // permissions with code 10002.
        NativeModule.layaSplashShow()
        idle()
        assertFalse(MainActivity.mSplashDialog.isShowing)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(10002, asked.requestCode)
        assertEquals(AppConstance.REQUESTED_PERMISSIONS.toList(), asked.requestedPermissions.toList())

        // A denied permission result must produce a toast.
        activity.onRequestPermissionsResult(10002, arrayOf(Manifest.permission.READ_PHONE_STATE),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("已拒绝权限获取，部分功能将受限", ShadowToast.getTextOfLatestToast())
        // never asked again: the denial is permanent, so the app settings dialog is offered
        assertEquals(SettingsDialogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
