package app.epg

/** The add-EPG form opens as a full-screen dialog over the settings. */
typealias BaseAddEpgDialog = app.ui.dialog3.FullscreenDialogFragment
