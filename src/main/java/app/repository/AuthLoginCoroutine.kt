/*
 * Logs a user in from an access code, email and password in three steps. First api.serverUrl
 * resolves the code to a server. Then xLogin authenticates against that server. Finally
 * api.userLogin fetches an access token. The token, code and server go into settings only when
 * both logins succeed, and any thrown error becomes ServerError.
 */
package app.repository

import app.converters.AuthResult
import com.welbera.dataprovider.models.AccessToken
import com.welbera.dataprovider.models.AppLoginResponse
import com.welbera.dataprovider.models.ServerUrl
import com.welbera.dataprovider.models.serverUrl
import com.welbera.dataprovider.models.userLogin
import org.joda.time.format.DateTimeFormat

suspend fun AuthRepository.login(code: String, email: String, password: String): AuthResult {
    return try {
        val serverResponse = api.serverUrl(code)
        // A missing payload, or one that is not a ServerUrl, means the code did not resolve, so
        // InvalidCode is returned before either login runs.
        val server = (serverResponse.data as? ServerUrl)?.serverUrl ?: return AuthResult.InvalidCode
        when (val result = xLogin(server, email, password)) {
            is AuthResult.Success -> {
                val loginResponse = api.userLogin(email, password, code)
                when {
                    loginResponse.isStatus -> {
                        (loginResponse.data as AppLoginResponse).let { data ->
                            val token = AccessToken().apply {
                                this.accessToken = data.accessToken
                                // An expiry string that does not fit this pattern throws, and the
                                // catch below turns that into ServerError.
                                this.expiresAt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                                    .parseMillis(data.expiresAt)
                                this.tokenType = data.tokenType ?: "Bearer"
                            }
                            settings.token = token
                            settings.code = code
                            settings.encServer = server
                        }
                    }

                    else -> return AuthResult.ServerError
                }
                // The caller gets xLogin's Success with its user, not anything from the second
                // login's response.
                result
            }

            else -> result
        }
    } catch (exception: Throwable) {
        exception.printStackTrace()
        AuthResult.ServerError
    }
}
