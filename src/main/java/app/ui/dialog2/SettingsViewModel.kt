package app.ui.dialog2

import app.ui.AppSettings
import o0.n0_2

/**
 * Exposes AppSettings so dialogs can reach its preference store.
 */
internal class SettingsViewModel(val settings: AppSettings) : n0_2()
