package com.welbera.androidiptv.main.preview

class ForegroundRefresher(
    private val fragment: LivePlayerFragment,
    private val foreground: Boolean
) {
    /**
     * Calls onPreCreate on the UI thread only while playing, in the foreground, and when resumed is
     * true.
     */
    suspend fun invoke() {
        if (fragment.mediaPlayer.isPlaying() && foreground) {
            if (fragment.isResumed) {
                fragment.requireActivity().runOnUiThread { fragment.onPreCreate() }
            }
        }
    }
}
