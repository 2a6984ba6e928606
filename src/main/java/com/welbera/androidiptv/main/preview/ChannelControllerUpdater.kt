/*
 * Binds the stored channel to the child fragment in the player controller container, but only when
 * that fragment is a LiveControllerFragment; otherwise invoke does nothing.
 */
package com.welbera.androidiptv.main.preview

import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.dataprovider.models.Channel

class ChannelControllerUpdater(
    private val fragment: LivePlayerFragment,
    private val channel: Channel
) {
    suspend fun invoke() {
        (fragment.childFragmentManager.findFragmentById(R.id.fragment_player_ctrl) as? LiveControllerFragment)?.bindChannel(
            channel
        )
    }
}
