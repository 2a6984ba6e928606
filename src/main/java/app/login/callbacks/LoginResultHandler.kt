/*
 * Reacts to the authentication result of one login attempt. Success navigates away from the login
 * screen. Every other result opens a retry dialog whose retry action repeats the attempt with the
 * same username, password and code. The credentials are captured at construction, so each attempt
 * needs its own handler instance. The value must be an AuthResult, or the cast throws.
 */
package app.login.callbacks

import androidx.navigation.fragment.NavHostFragment
import app.converters.AuthResult
import app.ui.isTablet
import app.ui.showRetryDialog
import com.welbera.androidiptv.R
import com.welbera.androidiptv.login.LoginFragment

class LoginResultHandler(
    private val fragment: LoginFragment,
    private val username: String,
    private val password: String,
    private val code: String
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        val result = value as AuthResult

        if (result is AuthResult.Success) {
            // The destination depends on the device: tablets go to the main screen and all other
            // devices go to the premium fragment.
            if (fragment.isTablet) {
                NavHostFragment.findNavController(fragment).navigate(R.id.action_loginFragment_to_main)
            } else {
                NavHostFragment.findNavController(fragment)
                    .navigate(R.id.action_loginFragment_to_premiumFragment)
            }
            // Returning here keeps the dialog branches below from running after navigation has
            // started.
            return
        }

        // Every dialog below receives the same result callback; only the title, the message and
        // the retry action differ.
        val onResult = fragment.resultCallback

        // Four failure subtypes are checked in turn, and each one gets a retry object of matching
        // name that holds the same credentials.
        if (result is AuthResult.InvalidCode) {
            fragment.showRetryDialog(
                title = "Invalid DNS Code",
                message = "You entered incorrect DNS Code. Please try with correct code",
                retry = InvalidCodeRetry(fragment, username, password, code),
                onResult,
            )
        } else if (result is AuthResult.Invalid) {
            fragment.showRetryDialog(
                title = "Invalid Login",
                message = "You entered incorrect login details. Please try with correct details",
                retry = InvalidLoginRetry(fragment, username, password, code),
                onResult,
            )
        } else if (result is AuthResult.Expired) {
            fragment.showRetryDialog(
                title = "Account Expired",
                message = "Your account is expired. Please renew your subscription or try again",
                retry = ExpiredRetry(fragment, username, password, code),
                onResult,
            )
        } else if (result is AuthResult.Blocked) {
            fragment.showRetryDialog(
                title = "Restricted Access",
                message = "You are restricted from using the app. Please contact your service provider",
                retry = BlockedRetry(fragment, username, password, code),
                onResult,
            )
        } else {
            // Any AuthResult that matches none of the checks above is shown as a server error.
            fragment.showRetryDialog(
                title = "Server Error",
                message = "We couldn't reach server at the moment. Please try again later",
                retry = ServerErrorRetry(fragment, username, password, code),
                onResult,
            )
        }
    }
}
