package app.converters

import com.welbera.dataprovider.models.User

/** Outcome of a login or of the start-up authorisation. */
sealed class AuthResult {
    /**
     * Only Success, Expired and Blocked carry the user; the other outcomes are singletons.
     */
    data class Success(val user: User) : AuthResult()
    data class Expired(val user: User) : AuthResult()
    data class Blocked(val user: User) : AuthResult()
    object Invalid : AuthResult()
    object InvalidCode : AuthResult()
    object Unknown : AuthResult()
    object ServerError : AuthResult()
    object NeedLogin : AuthResult()
}
