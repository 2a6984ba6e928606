/*
 * Checks email and password against the given server through xApi on the IO dispatcher and maps
 * the reply to an AuthResult. xApi's base URL and credentials are changed in place before login. A
 * failed status, missing data or user, or enabled other than 1 gives Invalid. Otherwise
 * user.status picks the result.
 */
package app.repository

import app.converters.AuthResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthRepository.xLogin(
    server: String,
    email: String,
    password: String
): AuthResult {
    return withContext(Dispatchers.IO) {
        xApi.baseUrl = server
        xApi.nativeApi.also {
            it.username = email
            it.password = password
        }
        val response = xApi.login()
        if (response.isStatus) {
            response.data?.let { loginData ->
                loginData.user?.let { user ->
                    if (user.enabled != 1) {
                        AuthResult.Invalid
                    } else {
                        // The server from the reply is saved for every enabled user, including
                        // Expired or Blocked ones.
                        loginData.server?.let {
                            settings.server = it
                        }
                        when (user.status) {
                            "Active" -> {
                                // Only an Active user is stored in settings.
                                settings.user = user
                                AuthResult.Success(user)
                            }

                            "Expired" -> AuthResult.Expired(user)
                            "Blocked" -> AuthResult.Blocked(user)
                            else -> AuthResult.Unknown
                        }
                    }
                }
            } ?: AuthResult.Invalid
        } else AuthResult.Invalid
    }
}
