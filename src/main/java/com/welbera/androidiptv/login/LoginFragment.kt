/*
 * Shows the login form and a status line from the stored user config. The click listener hands the
 * trimmed user name, the password as typed and the trimmed code to a LoginCallback. login runs
 * LoginCoroutine in a liveData block on the view model's handler context and passes each result,
 * with the same credentials, to LoginResultHandler. handler repeats login unchanged.
 */
package com.welbera.androidiptv.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.liveData
import app.login.callbacks.DispatchCallback
import app.login.callbacks.LoginCallback
import app.login.callbacks.LoginCoroutine
import app.login.callbacks.LoginResultHandler
import app.login.callbacks.LoginViewModel
import app.splash.AppFragment
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentLoginBinding

/** The login form: activation (DNS) code, user name and password. */
class LoginFragment : AppFragment() {
    /**
     * Scoped to this fragment, so it survives a view rebuild but not removal of the fragment.
     */
    val viewModel by viewModels<LoginViewModel>()
    val binding by viewBinding(FragmentLoginBinding::bind)

    /** The refusal dialogs' Login button: back to the form. */
    val resultCallback: (Any?) -> Any? = { binding.form.usernameI.requestFocus() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login, container, false)

    /**
     * Runs after onCreateView has returned the inflated view, so the binding can read it here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val form = binding.form
        val submit = LoginCallback(this)
        form.loginButton.setOnClickListener {
            // The password is not trimmed, so leading or trailing spaces in it are kept. The third
            // field's text is sent as the code.
            submit(form.usernameI.text.toString().trim(), form.passwordI.text.toString(), form.urlI.text.toString().trim())
        }
        val decorate = DispatchCallback(0, this)
        // Observed through viewLifecycleOwner, so DispatchCallback gets the config only while this
        // view exists.
        liveData { emit(viewModel.repository.settings.userConfig) }.observe(viewLifecycleOwner) { decorate(it) }
    }

    /**
     * Every call builds a new LiveData and observer, so each attempt, retries included, runs
     * LoginCoroutine again.
     */
    fun login(username: String, password: String, code: String) {
        val onResult = LoginResultHandler(this, username, password, code)
        // The block runs in viewModel.handler's context once observed; values arriving after the
        // view is destroyed are not delivered.
        liveData(viewModel.handler) { LoginCoroutine(this, viewModel, username, password, code) }.observe(viewLifecycleOwner) { onResult(it) }
    }

    /** A refusal dialog's Retry: the same credentials again. */
    fun handler(username: String, password: String, code: String) = login(username, password, code)
}
