package com.quatetra.module_base

import com.eightbitlab.rxbus.Bus

/**
 * Sends the Bus events that the game screen passes on to the page. The ad code sends its own
 * events (6, 105, 106), so these values stay clear of them.
 */
object BusManager {
    /** The game's figures changed: the page reloads them. */
    const val REFRESH_GAME = 1

    /** The app went to the background. */
    const val GAME_TO_BACK = 2

    /** The app came back to the foreground. */
    const val BACK_TO_GAME = 3

    @JvmStatic
    fun refreshGame() {
        Bus.send(REFRESH_GAME)
    }

    @JvmStatic
    fun game2Back() {
        Bus.send(GAME_TO_BACK)
    }

    @JvmStatic
    fun back2Game() {
        Bus.send(BACK_TO_GAME)
    }
}
