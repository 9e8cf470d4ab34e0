/*
 * Camera QR scanning screen that opens the camera only once a preview surface exists and the
 * CAMERA permission is granted. Whichever of these arrives last triggers the opening: onResume,
 * surfaceCreated and the permission callbacks each check the other condition before calling
 * initCamera. initCamera opens the driver and creates a MainHandler. It also maps the on-screen
 * crop frame into camera coordinates, which getCropRect exposes. A decoded text reaches
 * checkResult, which beeps, passes it to the JavaScript side as scanQRcode and closes the screen.
 * onPause tears the camera down, so each resume builds a new CameraManager.
 */
package com.elnora.cnchess.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import com.elnora.cnchess.R
import com.elnora.cnchess.utils.imageSelect.ImageLoaderUtil
import com.elnora.cnchess.utils.qr.camera.CameraManager
import com.elnora.cnchess.utils.qr.decode.MainHandler
import com.elnora.cnchess.utils.qr.utils.BeepManager
import com.evvino.yizhan.common.util.DisplayUtil
import com.evvino.yizhan.common.util.LogUtils
import com.evvino.yizhan.common.util.statusbar.StatusBarUtil
import common.NativeModule
import kotlinx.android.synthetic.main.activity_qr_scan.*
import layaair.game.browser.ExportJavaFunction
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class QRScanActivity : BaseActivity(), SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {
    private val TAG = "QRScanActivity"

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume reads it to decide whether
     * the camera can open at once or must wait for the surface callback.
     */
    private var isHasSurface: Boolean = false
    private var mHolder: SurfaceHolder? = null

    private var mCameraManager: CameraManager? = null
    private var beepManager: BeepManager? = null
    private var animator: ObjectAnimator? = null

    private var mCropRect: Rect? = null

    var mainHandler: MainHandler? = null

    /**
     * Records whether the camera was opened under a granted permission. initCamera reads it to
     * decide whether a failure should lead to the settings dialog.
     */
    private var permissionGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scan)
        ImageLoaderUtil.setBackground(this, scanCrop, R.drawable.qr_scan_crop)
        setTitle(R.string.qr_scan)
    }

    override fun onResume() {
        super.onResume()

        mHolder = surfaceView.holder
        // A new CameraManager is built on every resume because releaseCamera drops the previous
        // one in onPause.
        mCameraManager = CameraManager(application)

        if (isHasSurface) {
            if (EasyPermissions.hasPermissions(this@QRScanActivity, Manifest.permission.CAMERA)) {
                initCamera(mHolder!!)
                permissionGranted = true
            } else {
                permissionGranted = false
            }
        } else {
            mHolder!!.addCallback(this)
            mHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {}

    override fun surfaceCreated(holder: SurfaceHolder?) {
        if (null == holder) {
            Log.e(TAG, "*** 没有添加SurfaceHolder的Callback")
        }
        if (!isHasSurface) {
            isHasSurface = true
            holder?.let {
                // Only the first creation after a destroy gets here. Without permission, the
                // request is sent and the camera opens later from onPermissionsGranted.
                if (!EasyPermissions.hasPermissions(this@QRScanActivity, Manifest.permission.CAMERA)) {
                    EasyPermissions.requestPermissions(
                        this@QRScanActivity, getString(R.string.no_camera_permission), 0, Manifest.permission.CAMERA
                    )
                    permissionGranted = false
                } else {
                    initCamera(mHolder!!)
                    permissionGranted = true
                }
            }
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        isHasSurface = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this@QRScanActivity)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        initCamera(mHolder!!)
        permissionGranted = true
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A permanent denial offers the app settings dialog. Any denial then closes the screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this@QRScanActivity,
                listOf(Manifest.permission.CAMERA)
            )
        ) {
            AppSettingsDialog.Builder(this@QRScanActivity)
                .setTitle(R.string.necessary_permission)
                .setRationale(R.string.camera_permission_settings)
                .build()
                .show()
        }
        permissionGranted = false
        finish()
    }

    override fun onPause() {
        releaseCamera()
        super.onPause()
        if (scaner != null) {
            animator?.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isHasSurface) {
            surfaceView.holder.removeCallback(this)
        }
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(
            this@QRScanActivity, Color.WHITE, true
        )
    }

    private fun releaseCamera() {
        // The decode handler is stopped before the driver closes. Clearing each field lets the
        // next onResume and initCamera build fresh ones.
        mainHandler?.quitSynchronously()
        mainHandler = null
        if (beepManager != null) {
            Log.e(TAG, "releaseCamera: beepManager release")
            beepManager!!.releaseRing()
            beepManager = null
        }
        mCameraManager?.closeDriver()
        mCameraManager = null
    }

    fun getCropRect(): Rect? {
        return mCropRect
    }

    fun initCrop() {
        // x and y are swapped to match the portrait-locked screen. A missing resolution yields
        // zero sizes and so an empty crop rect.
        val cameraWidth = mCameraManager?.cameraResolution?.y ?: 0
        val cameraHeight = mCameraManager?.cameraResolution?.x ?: 0

        // The scan-line animator is built once and restarted on each camera init. It slides the
        // line down by the crop frame height every 2000 ms and repeats without end.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(scaner, "translationY", scanCrop.height.toFloat())
            animator!!.repeatMode = ObjectAnimator.RESTART
            animator!!.repeatCount = ObjectAnimator.INFINITE
            animator!!.duration = 2000
        }
        animator!!.start()
        LogUtils.d(TAG, "animator start")

        // Map the on-screen crop frame into camera preview coordinates
        val location = IntArray(2)
        scanCrop.getLocationInWindow(location)
        val x = location[0]
        // Subtracting the status bar height makes y relative to the area below the status bar
        // rather than to the window.
        val y = location[1] - DisplayUtil.getStatusBarHeight()
        val squareWidth = scanCrop.width
        val squareHeight = scanCrop.height
        val canvasWidth = scanContainer.width
        val canvasHeight = scanContainer.height
        // Each value is scaled by camera size over container size, multiplying before dividing to
        // keep integer precision. Example: with a camera resolution of 1920x1080, cameraWidth is
        // 1080 and cameraHeight is 1920. With a 720x1280 container and a 400x400 frame at (160,
        // 400), left is 240, top is 600, and width and height are both 600, giving Rect(240, 600,
        // 840, 1200).
        val cropLeft = x * cameraWidth / canvasWidth
        val cropTop = y * cameraHeight / canvasHeight
        val cropWidth = squareWidth * cameraWidth / canvasWidth
        val cropHeight = squareHeight * cameraHeight / canvasHeight
        mCropRect = Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight)
    }

    private fun initCamera(surfaceHolder: SurfaceHolder) {
        // Cleared first so the new MainHandler is bound to the driver just opened.
        mainHandler = null
        try {
            mCameraManager?.openDriver(surfaceHolder)
            if (mainHandler == null) {
                mainHandler = MainHandler(this, mCameraManager)
            }
            initCrop()
        } catch (ioe: Exception) {
            LogUtils.e(TAG, "Unexpected error initializing camera, error = " + ioe.message)
            // A failure closes the screen only when the camera permission is permanently denied
            // and was not granted here. Other errors leave the activity open with no handler.
            if (EasyPermissions.somePermissionPermanentlyDenied(
                    this@QRScanActivity,
                    listOf(Manifest.permission.CAMERA)
                )
                && !permissionGranted
            ) {
                AppSettingsDialog.Builder(this@QRScanActivity)
                    .setTitle(R.string.necessary_permission)
                    .setRationale(R.string.camera_permission_settings)
                    .build()
                    .show()
                finish()
            }
        }
        beepManager = BeepManager(this@QRScanActivity)
    }

    fun getHandler(): MainHandler? {
        return mainHandler
    }

    fun checkResult(result: String) {
        // The result goes to the JavaScript layer through the scanQRcode callback of NativeModule.
        // Finishing then leads to onPause, which releases the camera.
        beepManager?.startRing()

        ExportJavaFunction.CallBackToJS(NativeModule::class.java, "scanQRcode", result)
        finish()
    }
}
