/*
 * Looks up the channel for the fragment's channelId through its view model's channel repository
 * and stores it on the dialog.
 */
package com.welbera.androidiptv.player.catchup

import app.ui.dialog3.CatchupInfoDialog
import app.repository.getChannel

class ChannelResultLoader(private val dialog: CatchupInfoDialog, private val fragment: CatchupPlayerFragment) {

    suspend fun load() {
        val vm = fragment.viewModel
        val args = fragment.args
        dialog.channel = vm.channelRepository.getChannel(args.channelId)
    }
}
