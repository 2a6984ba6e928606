/*
 * Exposes the repository's authorization result as LiveData computed on the IO dispatcher, kept
 * running five seconds after its last observer leaves.
 */
package app.callbacks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.repository.AuthRepository
import app.ui.AppSettings
import kotlinx.coroutines.Dispatchers

class AuthViewModel(
    val repository: AuthRepository,
    settings: AppSettings
) : ViewModel() {
    val preferences = settings.preferences

    fun authorize() = liveData(Dispatchers.IO, 5000L) {
        emit(repository.authorize())
    }
}
