package com.welbera.androidiptv.player.catchup

import app.ui.dialog3.CatchupInfoDialog

/** Loads the channel and programme list of the catch-up player. */
suspend fun CatchupUpdateDataCoroutine(viewModel: CatchupPlayerViewModel, channelId: Int, programId: Int) =
    viewModel.updateData(channelId, programId)

/** Shows the info dialog of the programme now selected. */
suspend fun loadCatchupInfo(fragment: CatchupPlayerFragment) {
    val dialog = CatchupInfoDialog()
    // The programme is set and the channel loaded before show, so the dialog first appears already
    // filled.
    dialog.program = fragment.viewModel.currentProgram()
    ChannelResultLoader(dialog, fragment).load()
    dialog.show(fragment.childFragmentManager, "catchup_info")
}

/** Fills the info dialog with the catch-up player's channel. */
suspend fun CatchupInfoDialog.CatchupInfoLoader(fragment: CatchupPlayerFragment) = ChannelResultLoader(this, fragment).load()
