/*
 * Pairs the server and client states in one serializable object; secondary constructors default to
 * EMPTY and DEFAULT.
 */
package com.elnora.cnchess.game.model

import java.io.Serializable

class GameStatus(var gameState: GameState,
                 var clientGameState: ClientGameState):Serializable {

    constructor() : this(GameState.EMPTY, ClientGameState.DEFAULT)

    constructor(clientGameState: ClientGameState) : this(GameState.EMPTY, clientGameState)

}
