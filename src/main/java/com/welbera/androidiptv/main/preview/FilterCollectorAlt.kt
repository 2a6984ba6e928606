/*
 * Forwards every emitted value except PlaybackState.EMPTY to the wrapped collector; values are
 * cast, so they must be PlaybackState.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.FlowCollector
import ui.main.PlaylistManager.PlaybackState

class FilterCollectorAlt<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as PlaybackState) != PlaybackState.EMPTY) {
            (this.collector).emit(value)
        }
    }
}
