/*
 * Tests the QR scan screen end to end under Robolectric. open starts MainActivity and calls
 * NativeModule.scanQRcode as the game would. It then builds QRScanActivity from the intent that
 * call started and fires surfaceCreated on the fake holder, so the camera opens. frame paints a QR
 * code into a synthetic NV21 buffer, and show hands the buffer to the camera's preview callback
 * and polls until the decoder reacts. Answers to JS are read from ConchJNI.received, which is
 * cleared before each test. Further tests cover the camera permission request, a grant, and both
 * kinds of denial.
 */
package com.elnora.cnchess.activity

import android.Manifest.permission.CAMERA
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.hardware.Camera
import android.os.Looper
import android.provider.Settings
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.R
import com.elnora.cnchess.utils.qr.camera.CameraManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import common.NativeModule
import kotlinx.android.synthetic.main.activity_qr_scan.*
import layaair.game.browser.ConchJNI
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToneGenerator
import org.robolectric.util.ReflectionHelpers.getField
import pub.devrel.easypermissions.SettingsDialogActivity

@RunWith(RobolectricTestRunner::class)
class QRScanActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // received outlives a single test in the JVM, so clearing it stops earlier calls from
        // reaching these assertions.
        ConchJNI.received.clear()
    }

    // As JS does: scanQRcode() from the game, then the started screen gets its surface
    private fun open(): QRScanActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        NativeModule.scanQRcode()
        val scan = Robolectric.buildActivity(QRScanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val holder = shadowOf(scan.surfaceView).fakeSurfaceHolder
        // The callbacks are copied with toList before the loop, so a callback that changes the
        // holder's list during surfaceCreated doesn't disturb the iteration.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        return scan
    }

    /**
     * Reaches the camera through two private fields by reflection: mCameraManager on the screen,
     * then camera on that manager.
     */
    private fun camera(scan: QRScanActivity): Camera = getField(getField<CameraManager>(scan, "mCameraManager"), "camera")

    // A landscape NV21 preview frame; the screen shows it turned 90° clockwise, so a QR code for text is
    // drawn centred at (cx, cy) of the portrait picture
    private fun frame(camera: Camera, text: String?, cx: Int, cy: Int): ByteArray {
        val size = camera.parameters.previewSize
        // An NV21 buffer holds width*height luma bytes plus half as many chroma bytes. Filling
        // every byte with -1 (0xFF) gives a blank, bright frame.
        val data = ByteArray(size.width * size.height * 3 / 2) { -1 }
        // A null text returns the blank frame. Otherwise a 60x60 module matrix is encoded.
        val m = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 60, 60) } ?: return data
        for (y in 0 until m.height) for (x in 0 until m.width) if (m[x, y]) {
            val px = cx - m.width / 2 + x
            val py = cy - m.height / 2 + y
            // Converts a portrait point (px, py) back to landscape: row height-1-px, column py.
            // For a preview 640 wide and 480 high, portrait (0, 5) lands at row 479, column 5.
            // Only dark modules are written, and they get luma 0.
            data[(size.height - 1 - px) * size.width + py] = 0
        }
        return data
    }

    // Hands the frame to the one-shot callback (which the camera then forgets) and lets the decoder answer
    private fun show(camera: Camera, data: ByteArray, done: () -> Boolean) {
        shadowOf(camera).invokePreviewCallback(data)
        // The shadow keeps the callback after invoking it, so it is cleared here to act like a
        // one-shot callback. A non-null callback seen afterwards means the screen asked for
        // another frame.
        camera.setOneShotPreviewCallback(null)
        // The decoder may answer from another thread, so this polls for up to 10 seconds, idling
        // the looper so that results posted to the main thread run.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun scanQRcodeDecodesACodeInTheCropAndTellsJS() {
        shadowOf(app).grantPermissions(CAMERA)
        val scan = open()
        val camera = camera(scan)
        assertTrue(shadowOf(camera).isPreviewing)
        val crop = scan.getCropRect()!!
        // With a 60-pixel code centred at left+32, top+32, the code spans roughly left+2 to
        // left+61, just inside the crop's top-left corner.
        show(camera, frame(camera, "room 8848", crop.left + 32, crop.top + 32)) { ConchJNI.received.isNotEmpty() }
        assertEquals(listOf("NativeModule.scanQRcode(room 8848)"), ConchJNI.received)
        // A successful scan plays exactly one tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        assertTrue(scan.isFinishing)
    }

    @Test
    fun framesWithoutACodeInTheCropAskForTheNextFrame() {
        shadowOf(app).grantPermissions(CAMERA)
        val scan = open()
        val camera = camera(scan)
        val crop = scan.getCropRect()!!
        // This point lies halfway between the crop's bottom and the portrait picture's height,
        // which equals the preview width, so a code placed there is outside the crop.
        val below = (crop.bottom + camera.parameters.previewSize.width) / 2
        // A blank frame and a frame with the code outside the crop must each lead to a new preview
        // request.
        for (data in listOf(frame(camera, null, 0, 0), frame(camera, "room 8848", crop.centerX(), below))) {
            show(camera, data) { getField<Any?>(shadowOf(camera), "previewCallback") != null }
            assertNotNull(getField<Any?>(shadowOf(camera), "previewCallback"))
        }
        assertEquals(emptyList<String>(), ConchJNI.received)
        assertFalse(scan.isFinishing)
    }

    @Test
    fun withoutPermissionItAsksAndAGrantOpensTheCamera() {
        val scan = open()
        // Without the camera permission, opening the screen requests it instead of starting the
        // preview.
        assertEquals(listOf(CAMERA), shadowOf(scan).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(CAMERA)
        scan.onRequestPermissionsResult(0, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        assertTrue(shadowOf(camera(scan)).isPreviewing)
    }

    @Test
    fun aDenialClosesAndAPermanentOneShowsTheSettingsDialog() {
        for (permanent in listOf(false, true)) {
            val scan = open()
            // When the rationale flag is true, the denial is not permanent. When it is false, the
            // settings dialog is expected.
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, !permanent)
            scan.onRequestPermissionsResult(0, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
            assertTrue(scan.isFinishing)
            // Drains every started activity, looking for the settings dialog screen.
            val next = generateSequence { shadowOf(scan).nextStartedActivity }
                .find { it.component?.className == SettingsDialogActivity::class.java.name }
            assertEquals(permanent, next != null)
            if (!permanent) continue
            // the settings dialog has a screen of its own, so it outlives the finished scan
            val settings = Robolectric.buildActivity(SettingsDialogActivity::class.java, next).setup().get()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(dialog.isShowing)
            assertEquals(app.getString(R.string.necessary_permission), shadowOf(dialog).title)
            // The positive button must open the app-details settings page and close the dialog
            // screen.
            dialog.getButton(BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).nextStartedActivity.action)
            assertTrue(settings.isFinishing)
        }
    }
}
