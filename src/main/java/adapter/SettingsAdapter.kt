package adapter

/** The settings screen's name for the settings list adapter. */
typealias SettingsAdapter = app.ui.settings.SettingsAdapter
