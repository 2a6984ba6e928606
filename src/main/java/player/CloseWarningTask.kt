/*
 * When run, puts a closing warning on the dialog that states the timeout in whole seconds, so
 * 30500 ms reads as 30.
 */
package player

import app.ui.dialog3.AlertDialogFragment

internal class CloseWarningTask(private val dialog: AlertDialogFragment, timeout: Long) : Runnable {

    private val timeoutMillis = timeout

    override fun run() {
        dialog.setMessage("This app will close if you don't respond within ${timeoutMillis / 1000} seconds")

    }
}
