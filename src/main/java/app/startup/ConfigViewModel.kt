/*
 * A ViewModel that exposes an AppRepository; settings is accepted but not kept.
 */
package app.startup

import androidx.lifecycle.ViewModel
import app.ui.AppSettings
import app.repository.AppRepository

class ConfigViewModel constructor (
    val repository: AppRepository,
    settings: AppSettings
) : ViewModel() {
}
