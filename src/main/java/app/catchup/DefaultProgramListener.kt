/*
 * No-op programme listener; CatchupDialog uses it as its default onProgramSelected, so a selection
 * only dismisses the dialog.
 */
package app.catchup

import com.welbera.dataprovider.models.Program

class DefaultProgramListener : (CatchupDialog, Program) -> Unit {
    override fun invoke(dialog: CatchupDialog, program: Program) {
    }
}
