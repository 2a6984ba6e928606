package app.filepicker

/** The file picker opens as a full-screen dialog over the settings. */
typealias BaseFragment = app.ui.dialog3.FullscreenDialogFragment
