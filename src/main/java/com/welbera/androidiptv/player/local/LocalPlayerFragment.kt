package com.welbera.androidiptv.player.local

import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import localplayer.BasePlayerFragment
import localplayer.LocalPlayerFragmentArgs
import localplayer.LocalPlayerViewModel
import app.mediasource.MediaSource

class LocalPlayerFragment : BasePlayerFragment() {

    private val args by navArgs<LocalPlayerFragmentArgs>()

    override val viewModel by viewModels<LocalPlayerViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The path must be set before preparePlayer builds the URI from it, and the delayed post
        // keeps that order.
        viewModel.path = args.path

        getController().apply {
            onExternalPlayer = {
                "file://${viewModel.path}".toUri().openExternalPlayer(requireContext())
            }

            // Info requests are accepted but do nothing.
            onInfo = { }
        }

        // Start playback one second after the view is created.
        view.postDelayed({
            preparePlayer()
        }, 1000)
    }

    override fun seekTo(position: Long) {
        viewModel.setPosition(position)
        preparePlayer()
    }

    fun preparePlayer() {
        // Non-live source whose controller hides after 3000 ms. Each seek step moves 4000 ms, and
        // playback starts and resumes on its own.
        player.setMediaSource(MediaSource().apply {
            this.uri = "file://${viewModel.path}"
            this.isLive = false
            this.controllerTimeout = 3000
            this.showController = true
            this.seekIncrement = 4000
            this.autoPlay = true
            this.resume = true
            this.title = getString(2131951689)
        })

        player.setOnMessageAppClickListener {
            "file://${viewModel.path}".toUri().openExternalPlayer(requireContext())
        }

        // Set after the media source on every prepare, so each rebuilt source gets the view
        // model's current offset.
        player.setOffset(viewModel.offset)
    }
}
