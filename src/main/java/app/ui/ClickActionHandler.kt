/*
 * Runs one of three click actions, chosen by the kind code, on two untyped arguments and one
 * captured value, casting each to the type that kind expects. A mismatched type throws
 * ClassCastException. Kind 0 runs the captured program action, then dismisses the catch-up dialog.
 * Kind 1 dismisses a dialog, then hands it to the captured callback. Any other kind forwards the
 * sports event's channel to the fragment.
 */
package app.ui

import android.content.DialogInterface
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SportsEvent
import app.callbacks2.SportsFragment
import app.catchup.CatchupDialog

class ClickActionHandler(private val kind: Int, private val capture: Any) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val why = p1 as CatchupDialog
                val program = p2 as Program
                @Suppress("UNCHECKED_CAST") val onClick = capture as (Program) -> Unit
                onClick(program)
                why.dismiss()
            }
            1 -> {
                val ds = p1 as DialogInterface?
                p2 as Int
                @Suppress("UNCHECKED_CAST") val callBack = capture as (DialogInterface) -> Unit
                ds?.dismiss()
                // A null dialog skips both the dismiss and the callback.
                ds?.let(callBack)
            }
            else -> {
                // Sports event click: p1 is the position, p2 the event; captures the fragment.
                p1 as Int
                val event = p2 as SportsEvent
                val owner = capture as SportsFragment
                // Events whose channel is null do nothing.
                event.channel?.let(owner::onChannelSelected)
            }
        }
    }
}
