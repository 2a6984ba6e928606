/*
 * Opens the audio track dialog for the fragment's media player when invoke runs.
 */
package com.welbera.androidiptv.main.preview

import app.ui.showAudioTrackDialog

class HideControllerHandler(
    private val fragment: LivePlayerFragment
) {
    suspend fun invoke() {
        fragment.showAudioTrackDialog(fragment.mediaPlayer)
    }
}
