/*
 * Opens the subtitle track dialog for the fragment's media player when invoke runs.
 */
package com.welbera.androidiptv.main.preview

import app.ui.showSubtitleTrackDialog

class ShowControllerHandler(
    private val fragment: LivePlayerFragment
) {
    suspend fun invoke() {
        fragment.showSubtitleTrackDialog(fragment.mediaPlayer)
    }
}
