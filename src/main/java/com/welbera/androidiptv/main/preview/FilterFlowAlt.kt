/*
 * Flow of PlaybackState that re-emits the upstream minus EMPTY values, wrapping each downstream
 * collector in FilterCollectorAlt.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.main.PlaylistManager.PlaybackState

class FilterFlowAlt(private val upstream: Flow<PlaybackState>) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        this.upstream.collect(FilterCollectorAlt(collector))
    }
}
