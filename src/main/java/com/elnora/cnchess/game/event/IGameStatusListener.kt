/*
 * Callback contract for state changes. AbstractGame calls each method only when that state really
 * changes, passing the previous value first.
 */
package com.elnora.cnchess.game.event

import com.elnora.cnchess.game.model.ClientGameState
import com.elnora.cnchess.game.model.GameState
import com.elnora.cnchess.game.model.LiveState

interface IGameStatusListener {

    fun onLiveStateChange(oldState: LiveState, newState: LiveState)

    fun onGameStateChange(oldStatus: GameState, newStatus: GameState)

    fun onClientGameStateChange(oldStatus: ClientGameState, newStatus: ClientGameState)
}
