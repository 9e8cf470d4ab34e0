package com.evvino.jsbridge.bean

/**
 * 网页通过 Module.open(json) 发来的请求，json 的键即字段名。
 * data 是 JSON 文本（对象先在 JS 里转成字符串），由各方法自行解析。
 */
class JSRequest(
        val requestId: String? = null,
        val method: String? = null,
        val data: String? = null
)
