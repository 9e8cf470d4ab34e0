/*
 * Sets up the app's analytics, push and social-sharing SDKs. preInit must run before init. preInit
 * configures the ACCS client, resolves the install channel into the channel property, and passes
 * the key and channel to UMConfigure.preInit. init then reuses that channel for full
 * initialisation and wires up push and sharing, plus the vendor push channels in the main process
 * only. Both push registrations store the device token in AppConstance and may trigger
 * NativeModule.getCid.
 */
package com.elnora.cnchess.utils

import android.app.Application
import android.content.Context
import android.text.TextUtils

import com.elnora.cnchess.ui.init.NotificationClickHandler
import com.elnora.cnchess.ui.init.PushMessageHandle
import com.meituan.android.walle.WalleChannelReader
import com.taobao.accs.ACCSClient
import com.taobao.accs.AccsClientConfig
import com.taobao.agoo.TaobaoRegister
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.evvino.yizhan.common.BaseApplication
import com.evvino.yizhan.common.util.LogUtils

import common.NativeModule

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

object UMHelper {
    val miId = "YOUR_MI_APP_ID"
    val miKey = "YOUR_MI_APP_KEY"
    val oppoKey = "YOUR_OPPO_APP_KEY"
    val oppoSecret = "YOUR_OPPO_APP_SECRET"

    /**
     * Read and written through the Preference delegate under KEY_INSTALL_CHANNEL, with an empty
     * string as default; preInit may fill it and init passes it on.
     */
    var channel: String by Preference("KEY_INSTALL_CHANNEL", "")
    val UMENG_KEY: String get() = "YOUR_UMENG_APP_KEY"
    val UMENG_SECRET: String get() = "YOUR_UMENG_MESSAGE_SECRET"
    fun preInit(context: Context) {
        // A failure in ACCS setup is only printed, so preInit still goes on to resolve the channel
        // and pre-initialise.
        try {
            val config = AccsClientConfig.Builder()
            config.setAppKey("umeng:" + UMENG_KEY)
            config.setAppSecret(UMENG_SECRET)
            config.setTag("default")
            ACCSClient.init(context, config.build())

            TaobaoRegister.setAccsConfigTag(context, "default")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The test is on ChannelUtils.getChannel(), not on channel itself; when that is empty,
        // channel comes from the Walle reader, falling back to "yizhan" when the reader returns
        // null.
        if (TextUtils.isEmpty(ChannelUtils.getChannel())) {
            channel = WalleChannelReader.getChannel(BaseApplication.appContext) ?: "yizhan"
        }
        UMConfigure.preInit(context, UMENG_KEY, channel)
    }

    /**
     * Relies on preInit having run first, since channel is read here as preInit left it.
     */
    fun init(context: Context) {
        UMConfigure.init(
            context, UMENG_KEY, channel,
            UMConfigure.DEVICE_TYPE_PHONE, UMENG_SECRET
        )
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL)
        initPush(context)
        initShare(context)
        // Vendor channel registration happens only when UMUtils.isMainProgress reports the main
        // process.
        if (isMainProcess(context)) {
            registerDeviceChannel(context)
        }
    }

    private fun initPush(context: Context) {
        val mPushAgent = PushAgent.getInstance(context)
        mPushAgent.setNotificationPlaySound(1)
        mPushAgent.messageHandler = PushMessageHandle()
        mPushAgent.notificationClickHandler = NotificationClickHandler()
        // On success the token goes to AppConstance.pushDeviceToken. The isNeedPushDeviceToken
        // flag is cleared before NativeModule.getCid, so a later success from either registration
        // skips getCid until the flag is set true again. Failures are ignored.
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                LogUtils.e("-=-=deviceToken main:-=-=", deviceToken)
                AppConstance.pushDeviceToken = deviceToken
                if (AppConstance.isNeedPushDeviceToken) {
                    AppConstance.isNeedPushDeviceToken = false
                    NativeModule.getCid()
                }
            }

            override fun onFailure(s: String, s1: String) {}
        })

        // Runs the same registration a second time on a new background thread, with the same
        // callback logic and a "thread" tag in its log line.
        Thread {
            mPushAgent.register(object : IUmengRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    LogUtils.e("-=-=deviceToken thread:-=-=", deviceToken)
                    AppConstance.pushDeviceToken = deviceToken
                    if (AppConstance.isNeedPushDeviceToken) {
                        AppConstance.isNeedPushDeviceToken = false
                        NativeModule.getCid()
                    }
                }

                override fun onFailure(s: String, s1: String) {}
            })
        }.start()
    }

    private fun initShare(context: Context) {
        UMShareAPI.get(context)
//微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.elnora.cnchess.provider")
//QQ和Qzone appid appkey

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.elnora.cnchess.provider")
//新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo(
            "YOUR_WEIBO_APP_KEY",
            "YOUR_WEIBO_APP_SECRET",
            "https://api.weibo.com/oauth2/default.html"
        )
        PlatformConfig.setSinaFileProvider("com.elnora.cnchess.provider")

        // Built after the platform keys and file providers are set, then applied to the instance
        // returned by UMShareAPI.get for the same context.
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        config.setSinaAuthType(1)
        UMShareAPI.get(context).setShareConfig(config)
    }

    private fun registerDeviceChannel(context: Context) {
        MiPushRegistar.register(context, miId, miKey)//小米通道
        // HuaWeiRegister takes an Application, so the context's applicationContext is cast to one.
        HuaWeiRegister.register(context.applicationContext as Application) //华为通道
        OppoRegister.register(context, oppoKey, oppoSecret) //oppo通道
        VivoRegister.register(context) //vivo通道
    }

    private fun isMainProcess(context: Context): Boolean {
        return UMUtils.isMainProgress(context)
    }

}
