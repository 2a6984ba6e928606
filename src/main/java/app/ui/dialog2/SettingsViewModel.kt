/*
 * Holds the AppSettings whose store the PIN dialog saves through.
 */
package app.ui.dialog2

import app.ui.AppSettings
import androidx.lifecycle.ViewModel

internal class SettingsViewModel(val settings: AppSettings) : ViewModel()
