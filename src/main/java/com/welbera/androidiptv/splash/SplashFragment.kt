/*
 * Runs the splash screen. It plays the intro video named in the user config, or goes straight to
 * login when the config has none. onViewCreated observes the config LiveData through an
 * ActionHandler for later values, and it plays at once when a config is already loaded.
 * onConfigLoaded sends a config that arrives later down the same path. The completion and error
 * listeners get the fragment, so they can act on it once the video ends.
 */
package com.welbera.androidiptv.splash

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.navigation.fragment.findNavController

import app.callbacks2.ActionHandler
import app.ui.viewBinding

import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentSplashBinding
import com.welbera.dataprovider.models.UserConfig

import app.splash.AppFragment
import app.splash.SplashViewModel
import app.splash.VideoCompletionListener
import app.splash.VideoErrorListener

class SplashFragment : AppFragment() {
    private val viewModel by viewModels<SplashViewModel>()
    private val binding by viewBinding(FragmentSplashBinding::bind)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentSplashBinding.inflate(inflater, container, false).root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.state.config.also {
            it.asFlow()
            it.observe(viewLifecycleOwner, ActionHandler(6, this))
            // A config that is already present plays at once instead of waiting for the observer.
            it.value?.let { config ->
                playVideo(config)
            }
        }

    }
    /** A config that arrives later plays the same way. */
    fun onConfigLoaded(config: UserConfig) = playVideo(config)

    private fun playVideo(config: UserConfig) {
        // A null introVideo skips playback and goes to the login screen.
        config.introVideo?.let { url ->
            binding.videoView.apply {
                val uri = Uri.parse(url)
                setVideoURI(uri)
                start()
                // Listeners are set after start(); the video keeps running until one of them
                // handles completion or an error.
                setOnCompletionListener(VideoCompletionListener(this@SplashFragment))
                setOnErrorListener(VideoErrorListener(this,this@SplashFragment))
            }
        } ?: run {
            findNavController().navigate(R.id.action_splash_to_login)
            return@playVideo
        }
    }
}
