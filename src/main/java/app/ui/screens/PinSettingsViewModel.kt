/*
 * Holds the AppSettings that the PIN removal click handler reads and writes.
 */
package app.ui.screens

import app.ui.AppSettings
import androidx.lifecycle.ViewModel

class PinSettingsViewModel(val settings: AppSettings) : ViewModel()
