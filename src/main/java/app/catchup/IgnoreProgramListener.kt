package app.catchup

import com.welbera.dataprovider.models.Program

/**
 * No-op handler; selecting a program with this listener does nothing beyond the dialog's own
 * dismissal.
 */
class IgnoreProgramListener : (CatchupDialog, Program) -> Unit {
    override fun invoke(dialog: CatchupDialog, program: Program) {
    }
}
