/*
 * One function object whose kind selects its result: a File's path plus newline, false after a
 * KeyEvent cast, or Unit.
 */
package app.ui.dialog3

import android.view.KeyEvent
import java.io.File

class CallbackFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0->{
            (p1 as File).run { "$path\n" }
        }
        1->{
            p1 as KeyEvent
            false
        }
        else -> {
            Unit
        }
    }
}
