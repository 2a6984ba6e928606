package app.details

import android.content.DialogInterface

/** Alert button that only closes the dialog. */
class DialogCancelListener(val kind: Int) : (DialogInterface?, Int) -> Unit {
    override fun invoke(dialog: DialogInterface?, which: Int) {
        // With a null dialog nothing happens.
        dialog?.dismiss()
    }
}
