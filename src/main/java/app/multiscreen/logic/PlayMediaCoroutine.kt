/*
 * Looks up a channel and plays its stream on the given player as a looping, retrying media source.
 * The repository lookup runs on the caller's dispatcher, and the player calls run on Main. Finally
 * it seeks to the start and sets the volume to 100.
 */
package app.multiscreen.logic

import app.mediasource.MediaSourceConfig
import com.welbera.androidiptv.R
import app.repository.getChannel
import com.welbera.dataprovider.models.streamUrl
import com.welbera.androidiptv.multiscreen.MultiscreenFragment
import dev.cydalor.onplayer.core.MediaPlayerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayMediaCoroutine(fragment: MultiscreenFragment, channelId: Int, player: MediaPlayerController){
    val stream = fragment.viewModel.channelRepository.getChannel(channelId)

    withContext(Dispatchers.Main){
        player.setMediaSource(
            MediaSourceConfig().apply {
                // A null account user or server throws here, before the player is touched; "ts" is
                // the stream format passed to streamUrl.
                uri = stream.streamUrl(fragment.viewModel.account.user!!, fragment.viewModel.account.server!!, "ts")
                isLooping = true
                bufferSize = 3000L
                dropFrames = true
                retryInterval = 4000L
                useMediaCodec = true
                retryOnError = true
                userAgent = fragment.getString(R.string.app_name)
            }
        )

        player.seekTo(0L)
        // The started player always ends up at full volume, whatever volume the other player has.
        player.setVolume(100f)
    }
}
