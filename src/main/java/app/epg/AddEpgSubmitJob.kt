/*
 * Completes one submit. A valid URL is pushed to the parent's source view model, confirmed with a
 * toast, and the dialog is closed. An invalid URL only shows a toast, so the dialog stays open for
 * another try.
 */
package app.epg

import android.widget.Toast
import app.converters.logDebug
import kotlinx.coroutines.CoroutineScope

class AddEpgSubmitJob(
    private val dialog: AddEpgDialog,
    private val url: String
) {
    suspend fun run(scope: CoroutineScope) {
        if (dialog.epgViewModel.checkEpgValidity(url)) {
            scope.logDebug("onViewCreated: URL is valid")
            dialog.sourceViewModel.forcePushEpg(url)
            Toast.makeText(dialog.requireContext(), "New EPG source added", Toast.LENGTH_SHORT).show()
            // Dismissing happens only on the valid branch.
            dialog.dismiss()
        } else {
            scope.logDebug("onViewCreated: URL is invalid")
            Toast.makeText(dialog.requireContext(), "Invalid EPG URL", Toast.LENGTH_SHORT).show()
        }
    }
}
