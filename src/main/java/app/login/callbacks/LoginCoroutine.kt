/*
 * Runs the repository login, which takes the code first and then the username and password, and
 * emits that single AuthResult into the given LiveData scope.
 */
package app.login.callbacks

import androidx.lifecycle.LiveDataScope
import app.converters.AuthResult
import app.repository.login

suspend fun LoginCoroutine(
    scope: LiveDataScope<AuthResult>,
    viewModel: LoginViewModel,
    username: String,
    password: String,
    code: String
) {
    val result = viewModel.repository.login(code, username, password)
    scope.emit(result)
}
