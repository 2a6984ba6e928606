/*
 * Runs one of several deferred jobs on whatever thread executes it, choosing the job by the kind
 * code and casting target and argument to the types that job expects. Kind 0 applies a
 * playback-info update to the player, kind 1 flushes and releases an audio track, kinds 2 and 3
 * forward video events to a listener, kind 4 pushes paging data into home screen rows, and any
 * other kind runs a command and then lets a transaction executor schedule its next task. An
 * instance holds no state of its own; all shared state lives in the target objects.
 */
package app.callbacks3

import android.media.AudioTrack

import adapters.PagedRowAdapter
import androidx.paging.PagingData
import androidx.room.TransactionExecutor
import audio.DefaultAudioSink
import com.welbera.androidiptv.main.home.HomeFragment
import media.Timeline
import media.VideoSize
import mediautil.Assertions
import mediautil.ConditionVariable
import rows.HomeRow
import video.VideoRendererEventListener

import java.util.Arrays

class DeferredTask(val target: Any, val kind: Int, val argument: Any) : Runnable{
    override fun run() {
        when(kind){
            0 -> {
                val player = target as PlayerImpl
                val update = argument as PlayerInternal.PlaybackInfoUpdate
                // This update's acks are subtracted from the player's pending total, and the body
                // below runs only when the total reaches zero. For example, 3 pending minus 2
                // acked leaves 1 and nothing is applied yet. The discontinuity and play-when-ready
                // reasons are still recorded, so they carry over to the update that brings the
                // count to zero.
                player.pendingOperationAcks -= update.operationAcks
                val pendingAcks = player.pendingOperationAcks
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                }
                if (pendingAcks == 0) {
                    val timeline = update.playbackInfo.timeline
                    // Going from a non-empty to an empty timeline resets the masking window index
                    // to -1 and its position to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val timelines: List<Timeline> = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        // Each child timeline must match one media source holder by index. A size
                        // mismatch fails the state check before any holder is updated.
                        Assertions.checkState(timelines.size == player.mediaSourceHolders.size)
                        for (index in 0 until timelines.size) {
                            (player.mediaSourceHolders.get(index) as PlayerImpl.MediaSourceHolderSnapshot).timeline =
                                timelines.get(index)
                        }
                    }
                    var discontinuityPositionUs: Long = -9223372036854775807L
                    var positionDiscontinuity: Boolean
                    if (player.pendingDiscontinuity) {
                        // An update that stays on the same period, with a requested content
                        // position equal to the current position, is not reported as a
                        // discontinuity.
                        if (update.playbackInfo.periodId == player.playbackInfo.periodId &&
                            update.playbackInfo.requestedContentPositionUs == player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        } else {
                            positionDiscontinuity = true
                        }
                        if (positionDiscontinuity) {
                            // For an empty timeline or an ad period, the requested content
                            // position is used as it is. Otherwise the period's offset in its
                            // window is added: 5,000,000 us into a period that starts 2,000,000 us
                            // into its window gives 7,000,000 us.
                            discontinuityPositionUs = if (timeline.isEmpty() || update.playbackInfo.periodId.isAd()) {
                                update.playbackInfo.requestedContentPositionUs
                            } else {
                                val info = update.playbackInfo
                                val period = player.period
                                timeline.getPeriodByUid(info.periodId.periodUid, period)
                                val periodPositionUs =
                                    info.requestedContentPositionUs + period.positionInWindowUs

                                periodPositionUs
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }
                    // The pending flag is cleared before the update is published, so the next
                    // update starts with no carried discontinuity.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        update.playbackInfo, 1, player.pendingPlayWhenReadyChangeReason, positionDiscontinuity,
                        player.pendingDiscontinuityReason, discontinuityPositionUs, -1
                    )
                }
            }

            1 -> {
                val audioTrack = target as AudioTrack
                val condition = argument as ConditionVariable
                // The condition is opened and the release count lowered in finally, so a thread
                // waiting on the condition is released even if flush or release throws.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    condition.open()
                    synchronized(DefaultAudioSink.releaseExecutorLock) {
                        // The counter is shared by all pending releases and guarded by the
                        // executor lock. The release that brings it to zero shuts the executor
                        // down and clears it.
                        if (--DefaultAudioSink.pendingReleaseCount == 0) {
                            DefaultAudioSink.releaseExecutor.shutdown()
                            DefaultAudioSink.releaseExecutor = null
                        }
                    }
                }
            }

            2 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                dispatcher.listener.onVideoSizeChanged(argument as VideoSize)
            }

            3 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                dispatcher.listener.onVideoDecoderReleased(argument as String)
            }

            4 -> {
                val rows = target as List<HomeRow>
                val fragment = argument as HomeFragment

                // The grid adapter is notified once per row, after that row's paged adapter has
                // received its data. A row whose adapter is not a PagedRowAdapter only triggers
                // the grid notification.
                for (item: HomeRow in rows) {
                    val index = item.index
                    val programmeList =
                        fragment.gridAdapter.getAdapterAt(index) as? PagedRowAdapter
                    programmeList?.apply {
                        submitData(
                            fragment.lifecycle,
                            item.pagingData as PagingData<Any>
                        )
                        notifyDataSetChanged()
                    }
                    fragment.gridAdapter.notifyDataSetChanged()
                }
            }

            else -> {
                val command = target as Runnable
                val executor = argument as TransactionExecutor
                // scheduleNext runs in finally, so the executor moves on to its next task even
                // when the command throws.
                try {
                    command.run()
                } finally {
                    executor.scheduleNext()
                }
            }
        }

    }
}
