/*
 * Builds an object chosen by flag: a message adapter, a section row adapter, a non-cancelable
 * update progress dialog, or Unit for any other flag.
 */
package chat

import app.ui.dialog3.ProgressDialog
import app.ui.home.SectionRowAdapter

class ScreenSupplier(
    private val `$flag`: Int
) : () -> Any {
    override fun invoke(): Any {
        when (`$flag`) {
            0 -> {
                return MessageAdapter()
            }
            1 -> {
                return SectionRowAdapter()
            }
            2 -> {
                val dialog = ProgressDialog()
                dialog.setCancelable(false)
                dialog.text = "Updating App to latest version"
                // Errors from the binding are swallowed, so the dialog is still returned.
                runCatching {
                    dialog.binding.messageText.text = "Updating App to latest version"
                }

                return dialog
            }
            else -> {
                return Unit
            }
        }
    }
}
