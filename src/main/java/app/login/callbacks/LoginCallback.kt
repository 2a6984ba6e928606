/*
 * Adapts a three-string callback into a call to the fragment's login with the same arguments in
 * the same order.
 */
package app.login.callbacks

import com.welbera.androidiptv.login.LoginFragment

class LoginCallback(private val fragment: LoginFragment) : (String, String, String) -> Unit {
    override operator fun invoke(username: String, password: String, code: String) {
        fragment.login(username, password, code)
    }
}
