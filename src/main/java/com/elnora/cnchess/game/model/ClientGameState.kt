/*
 * Client-side game states, each with a description and a numeric code; DEFAULT, code 0, is what
 * GameStatus() starts with.
 */
package com.elnora.cnchess.game.model

/**
 * 客户端对局状态
 */
enum class ClientGameState(val des: String, val code: Int) {
    DEFAULT("未设置", 0),
    WATCH("观战", 110),
    TRY("试下", 111),
    CHESSBOOK_EDIT("打谱", 112),
    CHESSBOOK_LOOK("棋谱查看", 114),
    TRY_CHESSBOOK_LOOK("试下棋谱查看", 115),
    WAIT_REP("等待服务端响应", 116),
    WAIT_MOVE("等待对方落子", 118),
    SET_SKIN("皮肤设置", 117),

}
