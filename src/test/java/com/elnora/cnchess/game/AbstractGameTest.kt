/*
 * Checks that AbstractGame tells its listener about game, client and live state changes only when
 * the value really changes, and that liveGame follows gameTag. A minimal anonymous subclass
 * supplies currentBlack, and the listener records each change as "old>new".
 */
package com.elnora.cnchess.game

import com.elnora.cnchess.game.event.IGameStatusListener
import com.elnora.cnchess.game.model.*
import org.junit.Assert.*
import org.junit.Test

class AbstractGameTest {
    @Test
    fun listenerToldOfRealChangesOnly() {
        val told = mutableListOf<String>()
        val game = object : AbstractGame() { override fun currentBlack() = false }
        // This change happens before a listener is attached, so it is not recorded.
        game.setGameState(GameState.IN_GAME)
        assertEquals(GameState.IN_GAME, game.getCurrentGameState())
        game.eventListener = object : IGameStatusListener {
            override fun onLiveStateChange(o: LiveState, n: LiveState) { told += "$o>$n" }
            override fun onGameStateChange(o: GameState, n: GameState) { told += "$o>$n" }
            override fun onClientGameStateChange(o: ClientGameState, n: ClientGameState) { told += "$o>$n" }
        }
        // Setting IN_GAME again is no change, so only IN_GAME>OVER is expected.
        game.setGameState(GameState.IN_GAME)
        game.setGameState(GameState.OVER)
        // The expected list shows DEFAULT is already the client state here, so only the switch to
        // WATCH is reported. STATE_PREVIEW behaves the same way for the live state.
        game.setClientGameState(ClientGameState.DEFAULT)
        game.setClientGameState(ClientGameState.WATCH)
        game.setLiveState(LiveState.STATE_PREVIEW)
        game.setLiveState(LiveState.STATE_LIVE)
        assertEquals(listOf("IN_GAME>OVER", "DEFAULT>WATCH", "STATE_PREVIEW>STATE_LIVE"), told)
        assertEquals(ClientGameState.WATCH, game.getClientGameState())
        // liveGame is false until gameTag is set to TAG_LIVE.
        assertFalse(game.liveGame)
        game.gameTag = GameTag.TAG_LIVE
        assertTrue(game.liveGame)
    }
}
