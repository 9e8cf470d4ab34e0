package com.elnora.cnchess.bean

/**
 * Only t defaults to 0; every other field starts null.
 */
class PushBean {
    //消息的主题
    var t: Int = 0
    //消息ID
    var i: String? = null
    //接受者账号
    var a: String? = null
    //消息发送者帧标识
    var f: String? = null
    var m: String? = null
    //折叠消息
    var tp: Int? = null
    //开关
    var op: String? = null
    var od: String? = null
    //附加数据
    var r: String? = null
}
