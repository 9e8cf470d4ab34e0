/*
 * Pairs a push message's display type with its Umeng message body.
 */
package com.elnora.cnchess.bean

import com.umeng.message.entity.UMessage

/**
 * 推送接收到的消息体
 */
class ReceiveBody {
    var display_type: String? = null
    var body: UMessage? = null
}
