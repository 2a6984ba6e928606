package app.details

import app.themes.preview.ThemePreviewDialog

// Callback given to the theme dialog; calls d0() on the dialog it receives.
class DialogDismissAction : (ThemePreviewDialog) -> Unit {
    override operator fun invoke(dialog: ThemePreviewDialog) {
        // Whatever the dialog does in d0() runs each time it reports dismissal.
        dialog.dismiss()
    }
}
