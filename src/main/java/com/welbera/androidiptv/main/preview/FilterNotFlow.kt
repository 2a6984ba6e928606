/*
 * Collecting this flow collects the upstream through a FilterNotCollector, so downstream sees
 * every state except EMPTY.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.main.PlaylistManager.PlaybackState

class FilterNotFlow(private val upstream: Flow<PlaybackState>) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        this.upstream.collect(FilterNotCollector(collector))
    }

}
