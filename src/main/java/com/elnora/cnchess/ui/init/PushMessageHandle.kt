package com.elnora.cnchess.ui.init

import android.content.Context

import com.elnora.cnchess.JSBridge
import com.elnora.cnchess.utils.AppConstance
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

import common.NativeModule

/**
 * 自定义消息的处理
 */
class PushMessageHandle : UmengMessageHandler() {
    override fun dealWithCustomMessage(context: Context, msg: UMessage) {
        deliverPushCustom(msg.custom)
    }
}

/**
 * As MainActivity.onMessage does: the custom payload goes to JS once the engine is loaded, otherwise
 * it is parked until enterGame.
 */
internal fun deliverPushCustom(custom: String?) {
    if (JSBridge.mMainActivity?.isLoad == true) {
        NativeModule.receivePush(custom)
    } else {
        AppConstance.pushCustomData = custom
    }
}
