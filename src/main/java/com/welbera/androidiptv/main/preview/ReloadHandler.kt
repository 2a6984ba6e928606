/*
 * Toggles the fragment between play and pause when invoke runs.
 */
package com.welbera.androidiptv.main.preview

class ReloadHandler(
    private val fragment: LivePlayerFragment
) {
    suspend fun invoke() {
        fragment.togglePlayPause()
    }
}
