/*
 * A callback picked by mode: 0 only tries to start the fragment's playback; any other mode first
 * reloads programmes for the channel id passed as an Int, then tries.
 */
package player.preview

import com.welbera.androidiptv.main.preview.LivePlayerFragment

class PreviewFragmentLambda(
    val fragment: LivePlayerFragment,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                fragment.startPlaybackIfReady()
            }
            else -> {
                fragment.previewViewModel.updatePrograms(
                    p1 as Int, -1
                )
                fragment.startPlaybackIfReady()
            }
        }
    }
}
