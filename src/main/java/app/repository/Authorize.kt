/*
 * Decides between asking for a login and logging in again with stored credentials. A missing or
 * expired stored token gives NeedLogin. A missing username, password or base URL also gives
 * NeedLogin. Otherwise the credentials go to xLogin on the IO dispatcher, and its result is
 * returned.
 */
package app.repository

import app.converters.AuthResult
import com.welbera.dataprovider.models.AccessToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Authorize(private val repository: AuthRepository) {
    suspend fun authorize(): AuthResult {
        val token = repository.settings.signals.signal("token")[AccessToken::class]
        return when {
            token === null      -> AuthResult.NeedLogin
            token.isExpired     -> AuthResult.NeedLogin
            else                -> {
                val username = repository.settings.user?.username ?: return AuthResult.NeedLogin
                val password = repository.settings.user?.password ?: return AuthResult.NeedLogin
                val baseUrl  = repository.settings.baseUrl ?: return AuthResult.NeedLogin
                // Only reached with an unexpired token and all three settings present.
                withContext(Dispatchers.IO) {
                    repository.xLogin(baseUrl, username, password)
                }
            }
        }
    }
}
