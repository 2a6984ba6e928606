/*
 * Defers one of five actions until the object is invoked. The integer kind selects a branch, and
 * each branch casts target to the one type it expects, so a mismatched pair throws
 * ClassCastException. Kind 3 returns a newly built EpgAdapter. The else branch returns whatever
 * onCreateContent returns, and the other branches return Unit.
 */
package app.tasks

import adapters.EpgAdapter
import app.converters.buildTimeshiftUrl
import app.coroutines.AppDispatchers
import app.ui.showAudioTrackDialog
import base.BaseFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import com.welbera.epg.EPGViewer
import dev.cydalor.onplayer.core.state.PlaybackState
import dispatchers.DispatcherProvider
import player.PlayerFragment

/** Runs one of several deferred actions on [target], selected by [kind]. */
class TaskRunner(val kind : Int, val target : Any) : () -> Any {
    /**
     * The return type is Any because the branches produce unrelated results.
     */
    override fun invoke(): Any {
        return when(kind){
            3 -> {
                val view = target as EPGViewer
                EpgAdapter(view.diffCallback, view.updateCallback, DispatcherProvider.mainDispatcher, AppDispatchers.workerDispatcher)
            }
            2 -> {
                val frag = target as CatchupPlayerFragment
                val program = frag.playerViewModel.currentProgram().value
                if (program != null) {
                    // These non-null assertions run only when a program exists, and they throw
                    // NullPointerException if user or server is missing.
                    val user = frag.playerViewModel.repository.user!!
                    val server = frag.playerViewModel.repository.server!!
                    val url = buildTimeshiftUrl(program, user, server, frag.args.value.format, -1L, -1L)
                    // When no URL can be built, nothing is shown and the branch still returns
                    // Unit.
                    if (url != null) {
                        val title = program.title ?: ""

                        frag.showExternalPlayerChooser(title, url, frag.playerViewModel.position, false)
                    }
                }
                Unit
            }
            1 -> {
                val frag = target as PlayerFragment
                frag.showAudioTrackDialog(frag.videoPlayer)
                frag.resetHideControlsTimer()
                Unit
            }
            0 -> {
                val frag = target as DaoOwner
                // Mark as playing, wait five seconds, then jump back to the start
                try {
                    frag.setState(PlaybackState.PLAYING)
                    // This blocks the calling thread for the full 5000 ms.
                    Thread.sleep(5000L)
                    frag.seekTo(0L)

                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                Unit
            }
            else -> {
                // Every kind outside 0 to 3, including negative values, ends up here.
                val frag: BaseFragment = target as LiveControllerFragment
                frag.onCreateContent()
            }
        }
    }
}
