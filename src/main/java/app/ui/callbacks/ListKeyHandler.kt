/*
 * Acts as a key listener that passes each KeyEvent to handler and casts the result to Boolean, and
 * also as a list function whose helper depends on kind.
 */
package app.ui.callbacks

import android.view.KeyEvent
import v1.L0_2
import v1.q_2

class ListKeyHandler(
    private val kind: Int,
    private val handler: (Any?) -> Any?
) : androidx.leanback.widget.a_2.b_2, s.a_2<Any?, Any?> {

    override fun a(keyEvent: KeyEvent): Boolean {
        return handler(keyEvent) as Boolean
    }

    override fun apply(input: Any?): Any? {
        return when (kind) {
            1 -> q_2.c_2.a(handler, input as List<*>)
            else -> L0_2.c(handler, input as List<*>)
        }
    }
}
