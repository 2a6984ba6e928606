/*
 * Adapts a stored target to several listener and converter interfaces, with the player event
 * chosen by the kind code. Kind 0 reports the playback state and any other kind reports cues. The
 * key interceptor hides the channels menu, the node visitor hands each visited node to an element
 * consumer, the audio listener updates a sink's capabilities, and the seek converter turns
 * microseconds into FLAC sample indexes.
 */
package app.callbacks3

import android.os.Looper
import android.view.KeyEvent

import androidx.arch.core.util.Function
import androidx.leanback.widget.BaseGridView
import androidx.paging.PagedListMappers
import audio.AudioCapabilities
import audio.AudioCapabilitiesReceiver
import audio.DefaultAudioSink
import extractor.BinarySearchSeeker
import extractor.FlacStreamMetadata
import live.ChannelsFragment
import media.Player
import mediautil.Assertions
import mediautil.ListenerSet
import mediautil.Util
import org.jsoup.helper.Consumer
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

class ListenerAdapter(val kind: Int, val target: Any) : ListenerSet.Event, AudioCapabilitiesReceiver.Listener,
    BaseGridView.OnKeyInterceptListener, BinarySearchSeeker.SeekTimestampConverter, NodeVisitor,
    Function<Any, Any> {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                with(o as Player.Listener) {
                    onPlaybackStateChanged((target as PlaybackInfo).playbackState)
                }
            }
            else -> {
                with(o as Player.Listener) {
                    onCues(target as List<*>)
                }
            }
        }
    }

    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        val get = target as ChannelsFragment
        var handled = false
        // 22 is the right D-pad key
        if (event.keyCode == 22) {
            get.getViewModel().menuVisible.setValue(false)
            // Returning true reports the key as intercepted; every other key returns false and is
            // left to the grid.
            handled = true
        }

        return handled
    }

    override fun head(node: Node, depth: Int) {
        val header = target as Consumer<Element>
        Element.visitForEach(header, node, depth)
    }

    override fun tail(node: Node, depth: Int) {
        super.tail(node, depth)
    }

    override fun apply(o: Any): Any {
        return PagedListMappers.mapPage(target as (Any?) -> Any?, o as List<*>)
    }

    override fun onAudioCapabilitiesChanged(audioOffloadPreferences: AudioCapabilities) {
        with(target as DefaultAudioSink) {
            // This must run on the sink's playback looper. The sink is changed, and its listener
            // notified, only when the new capabilities differ from the current ones.
            Assertions.checkState(playbackLooper == Looper.myLooper())
            if (audioOffloadPreferences != currentAudioCapabilities()) {
                audioCapabilities = audioOffloadPreferences
                val audioSink = listener
                audioSink?.onAudioCapabilitiesChanged()
            }
        }
    }

    override fun timeUsToTargetTime(position: Long): Long {
        with(target as FlacStreamMetadata) {
            // The sample index is microseconds times the sample rate divided by one million,
            // clamped to the range 0 to the last sample. For example, 2,000,000 us at 44,100 Hz
            // gives 88,200, which becomes 49,999 if the stream has 50,000 samples.
            return Util.constrainValue(position * sampleRate / 1000000L, 0L, totalSamples - 1L)
        }
    }


}
