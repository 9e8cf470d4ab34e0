/*
 * Tests NativeModule's two ways to play video: playVideo opens VideoActivity full screen, and
 * playVideoInDialog shows a VideoPlayDialog over the game, keyed by an id. Positions go through
 * the shadowed VideoView, whose seekTo and currentPosition work in milliseconds, while the times
 * reported back to JS are whole seconds.
 */
package common

import android.os.Looper
import android.widget.VideoView
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.R
import com.elnora.cnchess.VideoActivity
import com.elnora.cnchess.VideoPlayDialog
import com.elnora.cnchess.activity.tap
import com.elnora.cnchess.activity.word
import layaair.game.browser.ConchJNI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class NativeModuleVideoTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        ConchJNI.received.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun playVideoFullScreenSeeksStoresTimeAndReportsIt() {
        val url = "http://127.0.0.1/a.mp4"
        // The start time is a string of seconds; once prepared, the video starts at 90 × 1000 =
        // 90000 ms.
        NativeModule.playVideo(url, "90")
        val intent = shadowOf(main).nextStartedActivity
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        val view = video.get().findViewById<VideoView>(R.id.id_video_view)
        // shadowOf returns the generic view shadow, so the cast is needed to reach
        // ShadowVideoView's state and listener.
        val shadow = shadowOf(view) as ShadowVideoView
        assertEquals(url, shadow.videoURIString)
        shadow.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
        assertEquals(90000, view.currentPosition)
        view.seekTo(14750)
        // a rotation resumes 2 s before where it was, not at the start time
        val again = video.recreate().get().findViewById<VideoView>(R.id.id_video_view)
        (shadowOf(again) as ShadowVideoView).onPreparedListener.onPrepared(null)
        // 14750 − 2000 = 12750 ms.
        assertEquals(12750, again.currentPosition)
        video.pause()
        // Pausing shows the back text, and tapping the back button finishes the activity.
        assertTrue(word(video.get(), R.string.video_back).isShown)
        tap(video.get().findViewById<android.view.View>(R.id.id_back))
        assertTrue(video.get().isFinishing)

        NativeModule.playVideoInfo(url)
        NativeModule.playVideoInfo("http://127.0.0.1/b.mp4")
        // The time stored for url is 12750 ms, reported as 12; a url never played reports 0.
        assertEquals(listOf("""NativeModule.playVideoInfo({"currentTime":"12"})""",
            """NativeModule.playVideoInfo({"currentTime":"0"})"""), ConchJNI.received)

        // back before the video is ready: the spinner on the game's screen goes with this screen
        val early = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        val spinner = ShadowDialog.getLatestDialog()
        assertTrue(spinner.isShowing)
        early.get().onBackPressed()
        early.pause().stop().destroy()
        assertFalse(spinner.isShowing)
    }

    @Test
    fun videoInDialogPlacedReusedHiddenAndRemoved() {
        // Arguments: url, width and height fractions, x and y fractions, and the dialog id.
        NativeModule.playVideoInDialog("http://127.0.0.1/a.mp4", 0.5, 0.5, 0.1, 0.2, "v1")
        idle()
        val dialog = ShadowDialog.getLatestDialog() as VideoPlayDialog
        assertTrue(dialog.isShowing)
        val dm = main.resources.displayMetrics
        // Width is taken from the long side and height from the short side, whatever the
        // orientation; on a 1920 × 1080 screen, 0.5, 0.5, 0.1 and 0.2 give 960, 540, 192 and 216.
        val w = maxOf(dm.widthPixels, dm.heightPixels)
        val h = minOf(dm.widthPixels, dm.heightPixels)
        val p = dialog.window!!.attributes
        assertEquals(listOf((w * 0.5).toInt(), (h * 0.5).toInt(), (w * 0.1).toInt(), (h * 0.2).toInt()),
            listOf(p.width, p.height, p.x, p.y))
        val view = dialog.findViewById<VideoView>(R.id.id_video_view)
        val shadow = shadowOf(view) as ShadowVideoView
        assertEquals("http://127.0.0.1/a.mp4", shadow.videoURIString)
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)

        NativeModule.playVideoInDialog("http://127.0.0.1/b.mp4", 0.5, 0.5, 0.1, 0.2, "v1")
        idle()
        // The same id reuses the shown dialog and only swaps its video.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals("http://127.0.0.1/b.mp4", shadow.videoURIString)

        view.seekTo(8750)
        NativeModule.getVideoCurrentTime("v1")
        // 8750 ms reports 8; an unknown id such as v9 gets an empty call.
        NativeModule.getVideoCurrentTime("v9")
        NativeModule.videoDialogToogle("hide", "v1")
        idle()
        assertFalse(dialog.isShowing)
        NativeModule.videoDialogToogle("show", "v1")
        idle()
        assertTrue(dialog.isShowing)
        NativeModule.videoDialogToogle("remove", "v1")
        idle()
        assertFalse(dialog.isShowing)
        // After remove the id is gone, so the time comes back empty, as for an unknown id.
        NativeModule.getVideoCurrentTime("v1")
        idle()
        assertEquals(listOf("NativeModule.getVideoCurrentTime(8)", "NativeModule.getVideoCurrentTime()",
            "NativeModule.getVideoCurrentTime()"), ConchJNI.received)
    }
}
