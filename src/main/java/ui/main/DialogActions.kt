package ui.main

import android.content.DialogInterface

/** "Ok" of the account-expiry notice: closes it. */
class ExpiryOkAction : (DialogInterface?, Int) -> Unit {
    /**
     * The button index is ignored, and a null dialog makes this a no-op.
     */
    override fun invoke(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

/** "Cancel" of the exit question: closes it. */
class CancelAction : (DialogInterface?, Int) -> Unit {
    override fun invoke(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
