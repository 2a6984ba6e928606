/*
 * Gives the file picker the app settings that hold recordingPath.
 */
package app.filepicker

import androidx.lifecycle.ViewModel
import app.ui.AppSettings

class FilePickerViewModel(val settings: AppSettings) : ViewModel()
