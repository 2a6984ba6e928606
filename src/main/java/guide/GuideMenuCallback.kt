/*
 * Handles a choice from the guide's context menu for one channel and, where given, one program and
 * its recording. The menu id picks the action: favorite changes, reminders and reports run as
 * coroutines on the view model's scope, recordings are scheduled by sending an intent to the
 * recording service, and stored recordings play in-app or in an external player. Any id without
 * its own branch is matched against player items offset by 100. Whichever branch runs, the dialog
 * is dismissed at the end without waiting for launched coroutines.
 */
package guide

import app.ui.dialog3.ContextMenuDialog
import app.ui.dialog3.ReportStreamDialog
import android.content.Intent
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Program
import com.welbera.recording.RecordingService
import com.welbera.recording.db.Recording
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import ui.main.ChannelActions
import ui.main.PlaybackMode
import ui.main.PlaylistManager
import app.ui.DefaultDirectory
import app.converters.formatDate
import app.ui.tryLaunchExternalPlayer
import app.ui.isTablet
import app.ui.ensureStoragePermission
import app.ui.showCatchupDialog

/**
 * Serves as the menu's click listener; program and recording may be null, and the branches that
 * use them skip their work when they are.
 */
class GuideMenuCallback(
    private val fragment: GuideFragment,
    private val channel: ChannelResult,
    private val program: Program?,
    private val recording: Recording?,
    private val dialog: ContextMenuDialog
   ) : (Menu) -> Unit {

    override fun invoke(menu: Menu) {
        val viewModel = fragment.viewModel()

        when (menu.id) {
            1 -> {
                fragment.performMenuAction(channel)
            }
            2 -> {
                // Only the id is captured by the coroutine, which runs on the view model's scope
                // with its launch context.
                val channelId = channel.id
                viewModel.viewModelScope.launch(viewModel.launchContext) {
                    viewModel.favoriteChannel(channelId)
                }
            }
            3 -> {
                val channelId = channel.id
                viewModel.viewModelScope.launch(viewModel.launchContext) {
                    viewModel.unfavoriteChannel(channelId)
                }
            }
            4  -> {
                // The task writes into the storage directory, so it is handed to
                // ensureStoragePermission instead of being invoked here; a null program makes the
                // task do nothing.
                fragment.ensureStoragePermission(RecordProgramTask(fragment, channel, program))
            }
            5 -> {
                if (program != null) {
                    val app = viewModel.context as IPTVApplication

                    // Schedules by program id alone, with no title, url, path or duration extras,
                    // unlike the intents sent by option 7 and RecordProgramTask.
                    val service = Intent(app, RecordingService::class.java).apply {
                        action = "com.welbera.recording.ACTION_SCHEDULE"
                        putExtra("id", program.id)
                    }
                    app.startService(service)
                }
            }
            6 -> {
                recording?.path?.let { path ->
                    val player = viewModel.appSettings.recordingPlayer().packageName
                    // With an empty package name the recording plays in-app, as a dialog
                    // destination on tablets and a full fragment otherwise; any other name is
                    // passed to tryLaunchExternalPlayer.
                    if (player == "") {
                        if (fragment.isTablet) {
                            fragment.findNavController().navigate(R.id.VodPlaybackDialogFragment, bundleOf("path" to path))
                        } else {
                            fragment.findNavController().navigate(R.id.VodPlaybackFragment, bundleOf("path" to path))
                        }
                    } else {
                        fragment.requireContext().tryLaunchExternalPlayer(path, player)
                    }
                }
            }
            7 -> {
                val settings = viewModel.appSettings
                // Both user and server settings must be set; the !! throws otherwise.
                val user = settings.user()!!
                val server = settings.server()!!
                val url = channel.buildUrl(user, server, "m3u8")

                // Fall back to the default directory when no storage directory is set
                val baseDir= settings.storageDir().takeIf { it.isNotBlank() }
                    ?: DefaultDirectory

                // Make sure directory exists for this channel
                val dir = File(baseDir, "${pathSegment(channel.name)}/Test")

                // mkdirs creates the channel folder and the Test folder beneath it in one call.
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                // File Path
                val path = "${dir.path}/${System.currentTimeMillis().formatDate("ddMMyyyy")}.mp4"

                // A fixed one-minute test recording: 60,000 ms here, sent below as 60 seconds.
                val duration = TimeUnit.MINUTES.toMillis(1)
                val app = viewModel.context as IPTVApplication

                val service = Intent(app, RecordingService::class.java).apply {
                    action = "com.welbera.recording.ACTION_SCHEDULE"
                    // The id is the current time in whole seconds cut to Int, the title is "Test"
                    // plus the current HH:mm, and start is the current time in milliseconds.
                    putExtras(
                        bundleOf(
                            "id" to (System.currentTimeMillis() / 1000).toInt(),
                            "title" to ("Test " + System.currentTimeMillis().formatDate("HH:mm")),
                            "url" to url,
                            "path" to path,
                            "duration" to duration / 1000,
                            "start" to System.currentTimeMillis()
                        )
                    )
                }
                app.startService(service)
            }
            8 -> {
                val playlist = fragment.playbackController().playlistManager.state.value as PlaylistManager.PlaybackState

                // Switch playback to fullscreen
                fragment.playbackController().setPlaybackMode(PlaybackMode.FULLSCREEN)
            }
            9 -> {
                if (program != null) {
                    viewModel.viewModelScope.launch(viewModel.launchContext) {
                        viewModel.setReminder(channel, program)
                    }
                    // The toast appears as soon as the coroutine is launched, not after
                    // setReminder finishes.
                    Toast.makeText(fragment.requireActivity(), "Reminder set successfully", Toast.LENGTH_SHORT).show()
                }
            }
            10 -> {
                val fragmentManager = fragment.childFragmentManager

                ReportStreamDialog().apply {
                    // A channel without a name gets a fixed label instead.
                    reportReason = channel.name ?: "Report Channel"
                    onReportSubmitted = ReportChannelCallback(fragment, channel)
                }.show(fragmentManager, null)
            }
            11 -> {
                // The catch-up dialog receives a coroutine that loads this channel's programs and
                // a ChannelActions for the same channel.
                fragment.showCatchupDialog(channel,
                    LoadMenuProgramsCoroutine(fragment, channel),
                    ChannelActions(fragment, channel, 1)
                )
            }
            else -> {
                val player = viewModel.run {
                     playerItems.firstOrNull {
                         // Player menu ids are the item id plus 100, so menu id 103 selects the
                         // player item with id 3; with no match nothing runs.
                         menu.id == it.id + 100
                     }
                }

                player?.let {
                    fragment.performMenuAction(
                        channel = channel,
                        playerItem = player
                    )
                }
            }
        }
        // Runs after every branch, including unknown ids, right after any coroutine is launched
        // rather than after it ends.
        dialog.dismiss()
    }

    /**
     * Turns a name into a single folder name: slashes and backslashes become underscores, and "."
     * or ".." become "_" or "__"; for example "News/HD" gives "News_HD", and a null name gives
     * "null".
     */
    private fun pathSegment(name: String?): String {
        val segment = name.toString().replace('/', '_').replace('\\', '_')
        return if (segment == "." || segment == "..") segment.replace('.', '_') else segment
    }
}
