package com.elnora.cnchess.utils.qr.camera

import android.app.Application
import android.graphics.Point
import android.hardware.Camera
import android.os.Handler
import android.view.SurfaceHolder
import java.io.IOException

class CameraManager(private val application: Application) {
    private var camera: Camera? = null

    // Preview size in the camera's own (landscape) orientation: x is the width, y the height
    var cameraResolution: Point? = null
        private set

    @Throws(IOException::class)
    fun openDriver(holder: SurfaceHolder) {
        val theCamera = Camera.open() ?: throw IOException("No back-facing camera")
        camera = theCamera

        val parameters = theCamera.parameters
        val size = findPreviewSize(parameters.supportedPreviewSizes)
        parameters.setPreviewSize(size.width, size.height)
        theCamera.parameters = parameters
        cameraResolution = Point(size.width, size.height)

        // The scan screen is portrait while the sensor is landscape
        theCamera.setDisplayOrientation(90)
        theCamera.setPreviewDisplay(holder)
        theCamera.startPreview()
    }

    fun closeDriver() {
        camera?.release()
        camera = null
    }

    /**
     * Asks for the next preview frame; it is sent to [handler] as [message] with the frame's
     * width in arg1, its height in arg2 and the NV21 bytes in obj.
     */
    fun requestPreviewFrame(handler: Handler, message: Int) {
        val resolution = cameraResolution ?: return
        camera?.setOneShotPreviewCallback { data, _ ->
            handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget()
        }
    }

    // The size whose shape is closest to the screen's (turned to landscape), then whose width is closest
    private fun findPreviewSize(sizes: List<Camera.Size>): Camera.Size {
        val metrics = application.resources.displayMetrics
        val screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels)
        val screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels)
        val screenRatio = screenWidth.toFloat() / screenHeight
        return sizes.minWith(compareBy<Camera.Size>({ Math.abs(it.width.toFloat() / it.height - screenRatio) },
                { Math.abs(it.width - screenWidth) }))
    }
}
