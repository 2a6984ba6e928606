/*
 * Login screen holder that exposes the auth repository, a coroutine exception handler and the
 * settings store taken from the given AppSettings.
 */
package app.login.callbacks

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import app.repository.AuthRepository
import app.ui.AppSettings

class LoginViewModel(
    val repository: AuthRepository,
    settings: AppSettings,
    val handler: CoroutineExceptionHandler
) : ViewModel() {
    val settingsStore = settings.settingsStore
}
