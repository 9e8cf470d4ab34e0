/*
 * Holds the mutable state of one game or live broadcast: ids, players, the server and client game
 * states and the live state. Each setter saves the previous value and stores the new one only when
 * it differs. It then notifies the optional listener, so calling a setter again with the same
 * value fires no event.
 */
package com.elnora.cnchess.game

import com.elnora.cnchess.bean.GameBaseInfo
import com.elnora.cnchess.bean.GamePlayer
import com.elnora.cnchess.game.event.IGameStatusListener
import com.elnora.cnchess.game.model.ClientGameState
import com.elnora.cnchess.game.model.GameState
import com.elnora.cnchess.game.model.GameStatus
import com.elnora.cnchess.game.model.GameTag
import com.elnora.cnchess.game.model.LiveState

abstract class AbstractGame {
    var gameId: String? = null
    val gameStatus = GameStatus()
    var currentLiveState = LiveState.STATE_PREVIEW

    //区分对局与直播
    var gameTag = GameTag.TAG_GAME


    var eventListener: IGameStatusListener? = null

    var roomCode: String? = null
    /**
     * These start as EMPTY and DEFAULT from the new GameStatus. Each setter overwrites its old
     * field on every call, even when the value is unchanged.
     */
    var oldClientGameState = gameStatus.clientGameState
    var oldGameState = gameStatus.gameState
    var oldLiveState = currentLiveState

    var gameInfo: GameBaseInfo? = null

    var whitePlayer: GamePlayer? = null
    var blackPlayer: GamePlayer? = null

    public abstract fun currentBlack(): Boolean

    fun getCurrentGameState() = gameStatus.gameState

    fun getClientGameState() = gameStatus.clientGameState

    /**
     * The listener runs after the new state is stored, so it sees the updated status; with no
     * listener the change is silent.
     */
    fun setGameState(gameState: GameState) {
        oldGameState = gameStatus.gameState
        if (oldGameState != gameState) {
            gameStatus.gameState = gameState
            eventListener?.onGameStateChange(oldGameState, gameState)
        }
    }

    fun setClientGameState(clientGameState: ClientGameState) {
        oldClientGameState = gameStatus.clientGameState
        if (oldClientGameState != clientGameState) {
            gameStatus.clientGameState = clientGameState
            eventListener?.onClientGameStateChange(oldClientGameState, clientGameState)
        }
    }

    fun setLiveState(liveState: LiveState) {
        oldLiveState = currentLiveState
        if (oldLiveState != liveState) {
            currentLiveState = liveState
            eventListener?.onLiveStateChange(oldLiveState, liveState)
        }
    }

    val liveGame: Boolean
        get() = gameTag == GameTag.TAG_LIVE

    public var appeal: Boolean? = null
}
