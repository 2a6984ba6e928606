package app.callbacks

import app.repository.AuthRepository
import app.repository.Authorize
import com.welbera.androidiptv.views.OldKeyboardView
import com.welbera.dataprovider.models.Channel
import player.preview.LivePlayerViewModel

// Members the callbacks call under these names.
internal suspend fun AuthRepository.authorize() = Authorize(this).authorize()

/** A channel picked in a list starts in the preview player. */
internal fun LivePlayerViewModel.selectChannel(channel: Channel) = playChannel(channel)

internal val OldKeyboardView.keyListener get() = onKeyListener
