/*
 * Covers all nine result pairs; each string joins two results from -1, 0 and 1, e.g. WIN_LOSE is
 * "1,-1".
 */
package com.elnora.cnchess.game.model

/**
 * 双方结果组合：-1 负，0 和，1 胜
 */
enum class GameResultTitle(val result: String) {
    LOSE_LOSE("-1,-1"),

    LOSE_DRAW("-1,0"),

    LOSE_WIN("-1,1"),

    DRAW_LOSE("0,-1"),

    DRAW_DRAW("0,0"),
    DRAW_WIN("0,1"),

    WIN_LOSE("1,-1"),

    WIN_DRAW("1,0"),
    WIN_WIN("1,1"),
}
