package player.preview

import com.welbera.dataprovider.models.Channel

/** Plays [channel] of group [groupId] in the preview player, at [program] when positive. */
suspend fun PlayCoroutine(groupId: Int, viewModel: LivePlayerViewModel, channel: Channel, program: Int) =
    viewModel.play(groupId, channel, program)
