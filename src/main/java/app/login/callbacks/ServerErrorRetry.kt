/*
 * Retry action for the server error dialog: casts its argument to DialogInterface, then calls the
 * fragment's handler again with the captured username, password and code.
 */
package app.login.callbacks

import android.content.DialogInterface
import com.welbera.androidiptv.login.LoginFragment

class ServerErrorRetry(
    private val fragment: LoginFragment,
    private val username: String,
    private val password: String,
    private val code: String
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        val dialog = value as DialogInterface
        fragment.handler(username, password, code)
    }
}
