/*
 * Separates a match from a live broadcast; AbstractGame.liveGame tests for TAG_LIVE.
 */
package com.elnora.cnchess.game.model

enum class GameTag(val value: Int, val desc: String) {
    TAG_GAME(0, "对局"),
    TAG_LIVE(1, "直播")
}
