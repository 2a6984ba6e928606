/*
 * Dispatches one incoming value to one of twelve handlers, chosen by the integer `kind` fixed at
 * construction. Both the value and the stored `owner` are cast to the types that handler expects,
 * so each instance must pair a kind with a matching owner, or the cast throws ClassCastException.
 * Handlers update the owner's views, view model, navigation or service. Any kind outside 0 to 10
 * falls through to the push-notification handler on the activity.
 */
package app.callbacks

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.liveData
import androidx.navigation.fragment.findNavController
import app.binding.MoviePlayerBinding
import app.callbacks2.SportsFragment
import app.catchup2.ProgramsFragment
import app.details.AppDetailsFragment
import app.details2.DetailsFragment
import app.recording.RecordingFragment
import app.results.ResultsFragment
import app.rows.ProgramRowHolder
import app.settings.models.PushNotification
import app.ui.label
import app.ui.isTablet
import app.ui.tryLaunchExternalPlayer
import app.utils.buildTimeshiftUrl
import app.utils.formatDate
import app.utils.formatProgramDuration
import app.utils.parseDate
import coil.load
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.auth.AuthFragment
import com.welbera.androidiptv.auth.AuthFragmentObserver
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.UserConfig
import com.welbera.dataprovider.models.logo
import com.welbera.recording.RecordingService
import dev.cydalor.onplayer.core.Player as BasePlayer
import dev.cydalor.onplayer.core.VideoView
import kotlinx.coroutines.Dispatchers

/**
 * Used as a plain function object, so callers can pass it wherever a lambda taking one nullable
 * value is expected.
 */
class ActionCallback(
    val kind: Int,
    val owner: Any
) : (Any?) -> Any? {
    /**
     * Most handlers return Unit; only kind 8 hands back a real result, whatever `stopIfIdle`
     * returns.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> invokeAuth(value as UserConfig?)
            // Because of type erasure this cast checks only that the value is a Map, not its key
            // or element types.
            1 -> invokeSports(value as Map<Int, List<Program>>)
            2 -> invokeProgram(value as Program)
            // A null value and false both count as "not loading".
            3 -> invokeAppDetails(value as Boolean? == true)
            4 -> invokePlayerInfo(value as VideoView.AspectRatio)
            5 -> invokeFavorites(value as Channel?)
            6 -> invokePlayerState(value as BasePlayer.State)
            7 -> invokeController(value as View)
            8 -> invokeServiceAction(value as Throwable?)
            9 -> invokeRecording(value as Pair<Channel?, Program?>)
            10 -> invokeResults(value as Channel?)
            else -> invokeNotification(value as PushNotification)
        }
    }

    private fun invokeResults(channel: Channel?) {
        (owner as ResultsFragment).apply {
            // A null channel is ignored, so the current selection stays as it was.
            channel?.run { detailsViewModel.selectChannel(this) }
        }
    }

    private fun invokeRecording(dataPair: Pair<Channel?, Program?>) {
        (owner as RecordingFragment).apply {
            val (channel, program) = dataPair
            binding.apply {
                titleText.text = channel?.name ?: ""
                nextText.text = program?.let {
                    it.formatProgramDuration()
                } ?: ""
                // The server must already be set or `!!` throws; with no program or start time,
                // string concatenation puts the text "null" after the prefix.
                endText.text = "Starts at : " + program?.startTimestamp?.formatDate(sharedViewModel.settings.server!!.timezone)
                startText.text = program?.title ?: ""
                channelText.text = program?.description ?: ""
                // The logo request asks the image loader for a 200 by 140 size.
                imgChannelLogo.load(channel?.logo) { size(200, 140) }
            }
        }
    }


    private fun invokeServiceAction(e: Throwable?): Any? {
        return (owner as RecordingService).run {
            // The result of `stopIfIdle` is returned unchanged to the caller of `invoke`.
            stopIfIdle(e)
        }
    }

    private fun invokeController(view: View?) {
        (owner as MovieController).apply {
            onAspectRatio.invoke()
        }
    }

    private fun invokePlayerState(playerData: BasePlayer.State?) {
        (owner as SeriesPlayerFragment).apply {
            // Only PLAYING shows the playing icon; every other state, including null, shows the
            // other form.
            movieController.updatePlayPauseIcon(playerData == BasePlayer.State.PLAYING)
        }
    }

    private fun invokeFavorites(item: Channel?) {
        (owner as DetailsFragment).apply {
            item?.run { detailsViewModel.selectChannel(this) }
        }
    }

    private fun invokePlayerInfo(aspectRatio: VideoView.AspectRatio) {
        (owner as MoviePlayerBinding).apply {
            controller.showInfo(aspectRatio.label())
        }
    }

    private fun invokeAppDetails(dataLoading: Boolean) {
        (owner as AppDetailsFragment).apply {
            // The two branches always set the list and the progress bar to opposite visibility.
            if (dataLoading) {
                binding.apply {
                    rvContent.isVisible = false
                    progressBar.isVisible = true
                }
            } else {
                binding.apply {
                    rvContent.isVisible = true
                    progressBar.isVisible = false
                }
            }
        }
    }

    private fun invokeProgram(value: Program) {
        (owner as ProgramsFragment).apply {
            // Set whenever the fragment still has a view, whatever its focus state
            viewModel.hadFocus = view?.hasFocus() != null
            // An empty external-player package name means in-app catchup navigation; any other
            // name sends playback to that external app.
            val catchup = sharedViewModel.settings.externalPlayer.packageName == ""
            // `requireArguments` throws if the fragment has no arguments; a missing "channel" key
            // reads as 0.
            val channel = requireArguments().getInt("channel")
            if (catchup) {
                // Tablets go to a different preview destination, but both routes carry the same
                // two keys.
                if (isTablet()) {
                    findNavController().navigate(
                        R.id.action_to_catchup_vod_preview2,
                        Bundle().apply {
                            putInt("catchup", value.id)
                            putInt("channel", channel)
                        }
                    )
                } else {
                    findNavController().navigate(
                        R.id.action_to_catchup_vod_preview,
                        Bundle().apply {
                            putInt("catchup", value.id)
                            putInt("channel", channel)
                        }
                    )
                }
            } else {
                val user = sharedViewModel.settings.user!!
                val server = sharedViewModel.settings.activeServer!!
                // Both timestamp arguments are passed as -1L; if no URL can be built, nothing is
                // launched.
                value.buildTimeshiftUrl(user, server, channel, -1L, -1L)?.also {
                    requireContext().tryLaunchExternalPlayer(it, sharedViewModel.settings.externalPlayer.packageName)
                }
            }
        }
    }

    private fun invokeSports(list: Map<Int, List<Program>>) {
        (owner as SportsFragment).apply {
            // Each key is an adapter position; positions whose holder is not a program row are
            // skipped.
            list.forEach {
                val holder = adapter.getViewHolder(it.key)
                (holder as? ProgramRowHolder)?.run {
                    setPrograms(it.value)
                    notifyDataSetChanged()
                }
            }
            // A full adapter refresh follows the per-row updates.
            adapter.notifyDataSetChanged()
        }
    }

    private fun invokeAuth(data: UserConfig?) {
        (owner as AuthFragment).apply {
            data?.also { config ->
                config.maintenance?.also {
                    // Maintenance blocks login only when the status reads "enabled" in any letter
                    // case and the parsed end time is still ahead, e.g. "Enabled" ending in one
                    // hour navigates away.
                    if (it.status.lowercase() == "enabled" && it.until.parseDate("yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()
                    ) {
                        findNavController().navigate(
                            R.id.action_authFragment_to_maintenanceFragment, Bundle()
                        )
                        // Returning here skips the logo load and authorization entirely.
                        return
                    }
                }
                binding.imgLogo.load(config.logoUrl) { size(300, 200) }
                // The observer is bound to the view lifecycle, so results stop arriving once the
                // fragment's view is destroyed.
                viewModel.authorize()
                    .observe(viewLifecycleOwner, AuthFragmentObserver(ResultHandler(0, this)))
            }
        }
    }

    private fun invokeNotification(data: PushNotification) {
        (owner as MainActivity).apply {
            // `runOnUiThread` runs the block at once on the main thread, or posts it there from
            // any other thread.
            runOnUiThread { showNotification(data) }
        }
    }
}
