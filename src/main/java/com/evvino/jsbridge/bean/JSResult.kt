package com.evvino.jsbridge.bean

/**
 * 回给网页的结果，转成 JSON 后交给 JSBridge.handleMessageFromNative
 */
class JSResult(
        val requestId: String?,
        val code: Int,
        val data: String?,
        val message: String?
) {
    companion object {
        const val SUCCESS = 0
        const val FAIL = 1
    }
}
