/*
 * Wraps an upstream PlaybackState flow so each collection drops EMPTY states, using a fresh
 * FilterCollector per collect call.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.main.PlaylistManager.PlaybackState

class FilterFlow(private val upstream: Flow<PlaybackState>) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        this.upstream.collect(FilterCollector(collector))
    }

}
