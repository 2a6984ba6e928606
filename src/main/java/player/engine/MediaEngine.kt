package player.engine

import dev.cydalor.onplayer.core.Player

/** The app-wide player engine: one shared player, released with the engine on a hard exit. */
object MediaEngine {
    private val shared = lazy { Player() }
    val player: Player by shared
    val engine: MediaEngine get() = this

    fun destroy() {
        // Avoids creating a player just to release it.
        if (shared.isInitialized()) player.release()
    }
}
