/*
 * Passes the stored percent value straight to the media player's seekTo.
 */
package com.welbera.androidiptv.main.preview

class SeekHandler(
    private val percent: Float,
    private val fragment: LivePlayerFragment
) {
    suspend fun invoke() {
        fragment.mediaPlayer.seekTo(percent)
    }
}
