package com.elnora.cnchess.utils.qr.decode

import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.elnora.cnchess.activity.QRScanActivity
import com.elnora.cnchess.utils.qr.camera.CameraManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Runs on the main thread: asks the camera for preview frames, has each one decoded on a worker
 * thread and hands the first QR code text to the activity.
 */
class MainHandler(private val activity: QRScanActivity, private val cameraManager: CameraManager?) :
        Handler(Looper.getMainLooper()) {
    companion object {
        private const val DECODE = 1
        private const val DECODE_SUCCEEDED = 2
        private const val DECODE_FAILED = 3
    }

    private val decodeThread = HandlerThread("QRDecodeThread").apply { start() }
    private val decodeHandler = DecodeHandler(decodeThread.looper)

    init {
        requestFrame()
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            DECODE_SUCCEEDED -> activity.checkResult(msg.obj as String)
            DECODE_FAILED -> requestFrame()
        }
    }

    fun quitSynchronously() {
        decodeThread.quit()
        decodeThread.join()
        removeCallbacksAndMessages(null)
    }

    private fun requestFrame() {
        cameraManager?.requestPreviewFrame(decodeHandler, DECODE)
    }

    private inner class DecodeHandler(looper: Looper) : Handler(looper) {
        private val reader = QRCodeReader()

        override fun handleMessage(msg: Message) {
            val text = decode(msg.obj as ByteArray, msg.arg1, msg.arg2)
            if (text != null) {
                this@MainHandler.obtainMessage(DECODE_SUCCEEDED, text).sendToTarget()
            } else {
                this@MainHandler.sendEmptyMessage(DECODE_FAILED)
            }
        }

        private fun decode(data: ByteArray, width: Int, height: Int): String? {
            // The frame is landscape but the crop rect is in portrait screen terms: turn the
            // luminance (Y) plane a quarter turn clockwise first
            val rotated = ByteArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    rotated[x * height + height - 1 - y] = data[y * width + x]
                }
            }
            val rect = activity.getCropRect() ?: Rect(0, 0, height, width)
            val source = PlanarYUVLuminanceSource(rotated, height, width,
                    rect.left, rect.top, rect.width(), rect.height(), false)
            return try {
                reader.decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: ReaderException) {
                null
            } finally {
                reader.reset()
            }
        }
    }
}
