/*
 * Routes callbacks from many screens through one function object, where `id` picks a branch that
 * casts both the argument and `fragment` to the types that branch expects. A wrong pairing throws
 * `ClassCastException` at the `as` casts. Ids 4 and 8 handle key events and return a Boolean that
 * says whether the key was consumed. The other branches act on view models, adapters or navigation
 * and return `Unit`. Any id outside 0 to 10 falls to the episode branch, which builds and shows a
 * context menu.
 */
package app.ui.dialog3

import android.view.KeyEvent
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.details2.DetailsState
import app.details2.EpisodeMenuListener
import episodes.EpisodesFragment
import app.grid.GridFragment
import app.catchup2.ProgramsFragment
import app.movies.MoviesFragment
import app.navigation.NavigationEvent
import com.welbera.dataprovider.models.watchStatus
import app.recording.RecordingFragment
import app.series.SeriesFragment
import app.settings.models.ContextMenu
import app.ui.Header
import catchup.navigation.CatchupDateNavigationFragment
import chat.ChatFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.recording.db.Recording
import dev.cydalor.onplayer.core.Player
import ui.favorites.FavoritesFragment
import ui.main.MainFragment
import ui.main.PlaybackMode

/**
 * `fragment` must be the exact screen type that the branch for `id` casts it to.
 */
class EventCallback(val id: Int, val fragment: Fragment) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (id) {
            0 -> {
                val menu = p1 as Menu
                val f = fragment as ContextMenuDialog
                // With no listener set on the dialog, the selected menu is dropped.
                f.menuSelectListener?.invoke(menu)
            }
            1 -> {
                val targetState = p1 as Boolean?
                fragment as MainFragment
                // A null target state is treated like false, so it adjusts the nav layout instead
                // of showing it.
                if (targetState == true) fragment.showNavLayout() else fragment.adjustNavLayout()
            }
            2 -> {
                val channel = p1 as ChannelResult
                fragment as GridFragment
                fragment.viewModel.showingOSD = fragment.view?.hasFocus() != null
                // Both destination fragments get the same `streamId` under the key "channel", so
                // the date navigation and the program list open for one channel.
                fragment.mainViewModel.navigation.setValue(
                    NavigationEvent(
                        CatchupDateNavigationFragment::class.java to bundleOf("channel" to channel.streamId),
                        ProgramsFragment::class.java to bundleOf("channel" to channel.streamId),
                        true
                    )
                )
            }
            3 -> {
                fragment as ChatFragment
                fragment.chatViewModel.loadMessages()
            }
            4 -> {
                val event = p1 as KeyEvent
                fragment as FavoritesFragment
                var consumed = false
                var position = fragment.viewModel.selectedPosition.value
                // -1 means no item is being moved, so the key is left to the default handling
                if (position == null || position != -1) {
                    // Only key-up moves the item, but the branch still consumes key-down and every
                    // other key, so no key reaches the default handling while a position is
                    // selected.
                    if (event.action == KeyEvent.ACTION_UP) {
                        // A null selection is treated as position 0.
                        position = fragment.viewModel.selectedPosition.value ?: 0
                        when (event.keyCode) {
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                val next = position + 5
                                // Moves the item five places ahead only while that target stays in
                                // range. For example, with 12 items position 6 moves to 11, but
                                // position 7 stays put because 7 < 7 is false.
                                if (position < fragment.adapter.itemCount - 5) {
                                    fragment.adapter.moveItem(position, next)
                                    fragment.adapter.notifyItemMoved(position, next)
                                    fragment.viewModel.selectedPosition.value = next
                                }
                            }

                            KeyEvent.KEYCODE_DPAD_UP -> {
                                val prev = position - 5
                                // Keeps the target at zero or above. For example, position 5 moves
                                // to 0, and positions 0 to 4 stay put.
                                if (position > 4) {
                                    fragment.adapter.moveItem(position, prev)
                                    fragment.adapter.notifyItemMoved(position, prev)
                                    fragment.viewModel.selectedPosition.value = prev
                                }
                            }

                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                val next = position + 1
                                // The last item cannot move right, and in the next branch the
                                // first item cannot move left.
                                if (position < fragment.adapter.itemCount - 1) {
                                    fragment.adapter.moveItem(position, next)
                                    fragment.adapter.notifyItemMoved(position, next)
                                    fragment.viewModel.selectedPosition.value = next
                                }
                            }

                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                val prev = position - 1
                                if (position > 0) {
                                    fragment.adapter.moveItem(position, prev)
                                    fragment.adapter.notifyItemMoved(position, prev)
                                    fragment.viewModel.selectedPosition.value = prev
                                }
                            }

                            KeyEvent.KEYCODE_BACK -> {
                                // Back saves the current order. Because the key is consumed, the
                                // default back handling does not run here.
                                fragment.saveOrder()
                            }
                        }
                    }
                    consumed = true
                }

                return consumed
            }

            5 -> {
                val moviePlayable = p1 as Player.State
                fragment as MoviePlayerFragment
                // Only `PLAYING` counts as playing, so every other player state sets the
                // controller to not playing.
                fragment.movieController.setPlaying(moviePlayable == Player.State.PLAYING)
            }
            6 -> {
                val appItem = p1 as AppItem?
                fragment as HomeFragment
                // A null item is ignored. Otherwise any selected movie is cleared before the app
                // is selected, and the header shows the app's name.
                appItem?.let {
                    fragment.viewModel.selectedMovie = null
                    fragment.viewModel.select(DetailsState.Selection(DetailsState.Type.APP, it))
                    fragment.mainViewModel.browsingState.value = Header(it.getName(), null)
                }
            }
            7 -> {
                val movie = p1 as MovieResult
                fragment as MoviesFragment
                fragment.viewModel.select(DetailsState.Selection(DetailsState.Type.MOVIE, movie.streamId))
            }
            8 -> {
                val event = p1 as KeyEvent
                fragment as LivePlayerFragment
                var consumed = false
                // Only key-down is handled, so key-up events return false.
                if (event.action == KeyEvent.ACTION_DOWN) when {
                    // While the controls are visible, only Back and Escape are consumed, to hide
                    // the d-pad. Every other key returns false.
                    fragment.playerViewModel.state.value.isControlsVisible -> when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                            consumed = true
                            fragment.playerViewModel.hideDpad()
                        }
                    }
                    else -> when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                            val previewPlaybackMode = fragment.previewViewModel.playbackModeState.value
                            // Back is consumed only in fullscreen with program info showing. In
                            // any other case it returns false and the default back handling runs.
                            if (previewPlaybackMode == PlaybackMode.FULLSCREEN &&
                                fragment.playerViewModel.state.value.isProgramInfoVisible
                            ) {
                                consumed = true
                                fragment.playerViewModel.hideControls()
                            }
                        }

                        KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            consumed = true
                            fragment.playerViewModel.showControls()
                        }

                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            consumed = true
                            fragment.togglePlayPause()
                        }

                        KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // Right and Next advance through the playlist manager, while Left and
                            // Previous go through `selectPrevious` on the view model.
                            fragment.previewViewModel.apply {
                                consumed = true
                                playlistManager.next()
                            }
                        }

                        KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_DPAD_LEFT -> {
                            consumed = true
                            fragment.previewViewModel.selectPrevious()
                        }

                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            consumed = true
                            // Play is consumed even when the player is already playing. It only
                            // starts playback when playback is stopped, and Pause mirrors this.
                            fragment.mediaPlayer.apply {
                                if (!isPlaying()) {
                                    play()
                                }
                            }
                        }

                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            consumed = true
                            fragment.mediaPlayer.apply {
                                if (isPlaying()) {
                                    pause()
                                }
                            }
                        }

                        // Up and Down step through channels with `channelUp` and `channelDown`,
                        // separately from the playlist navigation on Left and Right.
                        KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_DPAD_UP -> {
                            consumed = true
                            fragment.previewViewModel.channelUp()
                        }

                        KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_DPAD_DOWN -> {
                            consumed = true
                            fragment.previewViewModel.channelDown()
                        }
                    }
                }

                return consumed
            }
            9 -> {
                val recording = p1 as Recording
                fragment as RecordingFragment
                // Only the status "completed" opens the recording. Every other status shows a
                // toast instead.
                when(recording.status) {
                    "completed" -> fragment.openRecording(recording)
                    else -> Toast.makeText(fragment.requireContext(), "Recording can't be played right now", Toast.LENGTH_SHORT).show()
                }
            }
            10 -> {
                val series = p1 as SeriesResult
                fragment as SeriesFragment
                fragment.viewModel.select(DetailsState.Selection(DetailsState.Type.SERIES,
                    series.seriesId))
            }
            else -> {
                // Every id not matched above lands here, so the argument must be an `Episode`.
                val episode = p1 as Episode
                fragment as EpisodesFragment
                // Set before the episode list is checked, so it stays true even when the list is
                // null and no menu is shown.
                fragment.menuOpened = true

                fragment.viewModel.episodes.value?.let {
                    // Finds the episode in the current list by equality. The menu title and the
                    // listener both use this index.
                    val index = it.indexOf(episode)

                    ContextMenuDialog().apply {
                        title = it[index].title

                        menuSelectListener = EpisodeMenuListener(fragment, it, index, this)
                        submitItems(buildList {
                            // A "watching" episode gets "Continue Watching" (id 1) and "Start
                            // Over" (id 2). Any other episode gets only "Play", which reuses id 2.
                            if (it[index].watchStatus == "watching") {
                                add(ContextMenu(1, "Continue Watching"))
                                add(ContextMenu(2, "Start Over"))
                            } else {
                                add(ContextMenu(2, "Play"))
                            }
                            // player ids are offset by 100 to keep them apart from the fixed menu ids
                            add(ContextMenu(3, "Open With",
                                buildList {
                                    // For example, a player with id 3 becomes menu id 103 under
                                    // "Open With".
                                    fragment.viewModel.playerItems().forEachIndexed { _, s -> add(ContextMenu(s.id + 100, s.name)) }
                                }
                            ))
                        })
                    }.show(fragment.childFragmentManager, null)
                }
            }
        }
        // Only the key-event branches return early, so every other branch ends here with `Unit`.
        return Unit
    }
}
