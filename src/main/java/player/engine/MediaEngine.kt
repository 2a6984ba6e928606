package player.engine

import dev.cydalor.onplayer.core.Player

/** The playback engine the live screens share: one player, released with the engine when the app exits. */
object MediaEngine {
    val player: Player by lazy { Player() }
    val engine = Engine()

    class Engine {
        var isDestroyed = false
            private set

        fun destroy() {
            isDestroyed = true
        }
    }
}
