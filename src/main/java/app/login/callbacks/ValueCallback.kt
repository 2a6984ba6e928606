/*
 * Casts its argument to the type chosen by kind: DialogInterface, Long, player Track, or Boolean
 * for any other kind. It does nothing further, so a value of the wrong type throws
 * ClassCastException.
 */
package app.login.callbacks

import android.content.DialogInterface
import dev.cydalor.onplayer.core.Player as MediaPlayerController

class ValueCallback(private val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as DialogInterface
            }
            1 -> {
                value as Long
            }
            2 -> {
                value as MediaPlayerController.Track
            }
            else -> {
                value as Boolean
            }
        }
    }
}
