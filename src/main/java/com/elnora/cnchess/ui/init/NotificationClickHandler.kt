package com.elnora.cnchess.ui.init

import android.content.Context

import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * 通知栏点击的处理
 */
class NotificationClickHandler : UmengNotificationClickHandler() {
    override fun dealWithCustomAction(context: Context, msg: UMessage) {
        deliverPushCustom(msg.custom)
    }
}
