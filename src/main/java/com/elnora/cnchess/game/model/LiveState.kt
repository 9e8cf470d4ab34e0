/*
 * Live broadcast states with numeric codes; STATE_INVALID alone uses a negative code.
 */
package com.elnora.cnchess.game.model

/**
 * 直播对局状态
 */
enum class LiveState(val des: String, val code: Int) {
    STATE_EMPTY("草稿", 0),
    STATE_PREVIEW("预告中", 2),
    STATE_LIVE("直播中", 8),
    STATE_OVER("直播结束", 4),
    STATE_INVALID("无效对局", -4)
}
