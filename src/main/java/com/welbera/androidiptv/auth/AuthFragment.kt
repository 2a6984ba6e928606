package com.welbera.androidiptv.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.navigation.fragment.findNavController
import app.callbacks.ActionCallback
import app.callbacks.AuthViewModel
import app.splash.AppFragment
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentAuthBinding

/** Sign-in check: maintenance, then the stored account; on to the login form, the main screen or a refusal dialog. */
class AuthFragment : AppFragment() {
    val viewModel by viewModels<AuthViewModel>()
    val binding by viewBinding(FragmentAuthBinding::bind)

    /** The refusal dialogs' Login button: the login form. */
    val loginAction: (Any?) -> Any? = { findNavController().navigate(R.id.action_authFragment_to_loginFragment) }

    /** Their Retry button: check again. */
    val retryAction: (Any?) -> Any? = { authorize() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_auth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each new view starts a fresh check.
        authorize()
    }

    private fun authorize() {
        val callback = ActionCallback(0, this)
        // Bound to the view lifecycle, so a result that arrives after the view is gone is not
        // delivered. Each call adds one more observer.
        liveData { emit(viewModel.repository.settings.userConfig) }.observe(viewLifecycleOwner) { callback(it) }
    }
}

/** Hands the sign-in result to its callback. */
class AuthFragmentObserver(private val callback: (Any?) -> Any?) : Observer<Any?> {
    /**
     * Passes every value, null included, on unchanged.
     */
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
