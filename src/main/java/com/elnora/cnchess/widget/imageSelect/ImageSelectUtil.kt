/*
 * Opens the Matisse image picker from an activity or a fragment once write-storage permission is
 * held. If it is not held, both entry points request it with code 1 and return without opening, so
 * the caller must invoke again after the grant. Both paths share doSelect's picker configuration,
 * and the selection comes back to the caller's result callback under the given code, which
 * defaults to 10006.
 */
package com.elnora.cnchess.widget.imageSelect

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.support.v4.app.Fragment

import com.elnora.cnchess.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlin.jvm.JvmStatic

import pub.devrel.easypermissions.EasyPermissions

object ImageSelectUtil {
    @JvmStatic
    fun invokeSelector(activity: Activity, maxSelect: Int, code: Int = 10006) {
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(activity, "必要的权限", 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        doSelect(Matisse.from(activity), maxSelect, code)

    }

    fun invokeSelector(fragment: Fragment, maxSelect: Int, code: Int = 10006) {
        // fragment.context!! throws if the fragment is not attached to a context.
        if (!EasyPermissions.hasPermissions(fragment.context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(fragment, "必要的权限", 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        doSelect(Matisse.from(fragment), maxSelect, code)
    }

    fun doSelect(matisse: Matisse, maxSelect: Int, code: Int) {
        // The picker offers images only, allows camera capture saved through the given
        // FileProvider authority, locks to portrait, scales thumbnails to 0.85 and loads them with
        // GlideEngine.
        matisse.choose(MimeType.ofImage(), false)
                .theme(R.style.Matisse)
                .maxSelectable(maxSelect)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.elnora.cnchess.provider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .forResult(code)
    }

}
