/*
 * Passes each value on to the wrapped collector only when, cast to PlaybackState, it differs from
 * EMPTY; EMPTY is dropped.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.FlowCollector
import ui.main.PlaylistManager.PlaybackState

class FilterNotCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as PlaybackState) != PlaybackState.EMPTY) {
            (this.collector).emit(value)
        }

    }
}
