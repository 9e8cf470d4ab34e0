/*
 * Sets up the process-wide application: attachBaseContext installs MultiDex and then tries to stop
 * the finalizer watchdog. The later onCreate publishes the instance and a main-thread handler
 * through the companion, enables Umeng logging, pre-initialises through UMHelper and registers
 * with the WeChat SDK. The companion fields are lateinit, so reading them before onCreate throws.
 */
package com.elnora.cnchess.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.support.multidex.MultiDex

import com.elnora.cnchess.utils.UMHelper
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.evvino.yizhan.common.BaseApplication

/**
 * 自定义Application
 */
class MainApplication : BaseApplication() {
    companion object {
        //应用实例
        @Volatile
        lateinit var instance: MainApplication
        //应用主线程handler
        @Volatile
        lateinit var applicationHandler: Handler

        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    var serviceActive = false

    @Volatile
    private var applicationInited = false

    private var api: IWXAPI? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Built on the main looper, so anything posted through it runs on the UI thread.
        applicationHandler = Handler(applicationContext.mainLooper)
        UMConfigure.setLogEnabled(true)
        UMHelper.preInit(this)
        regToWx()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed first so that classes from secondary dex files can load in the steps that
        // follow.
        MultiDex.install(this)
        stopFinalizerWatchdog()
    }

    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        api?.registerApp(WX_APP_ID)
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Registers again each time a broadcast with the filtered action arrives.
                api?.registerApp(WX_APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    // 通过反射停止 FinalizerWatchdogDaemon
    private fun stopFinalizerWatchdog() {
        // A missing class, method or field throws here; the error is printed and startup goes on.
        try {
            val c = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            if (c.superclass == null) return
            val stop = c.superclass!!.getDeclaredMethod("stop")
            stop.isAccessible = true

            val mInstanceField = c.getDeclaredField("INSTANCE")
            mInstanceField.isAccessible = true

            val mInstanceObject = mInstanceField.get(null)

            stop.invoke(mInstanceObject)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
