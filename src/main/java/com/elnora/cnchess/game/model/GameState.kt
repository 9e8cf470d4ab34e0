/*
 * Server-side game states with numeric codes; EMPTY is GameStatus's default.
 */
package com.elnora.cnchess.game.model

/**
 * 服务端对局状态
 */
enum class GameState(val des: String, val code: Int) {
    EMPTY("空闲", 0),
    IN_GAME("游戏中", 2),
    OVER("结束", 8),
    STOP("封盘", 9),
    DELETE("回收", 4),
    AI("AI对局", 113)

}
