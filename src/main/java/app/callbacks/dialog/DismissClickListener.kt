package app.callbacks.dialog

import android.content.DialogInterface

/** A dialog button that only closes the dialog ("Cancel"). */
class DismissClickListener(private val kind: Int) : (DialogInterface?, Int) -> Unit {
    /**
     * kind and which are ignored; a null dialog does nothing.
     */
    override fun invoke(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
