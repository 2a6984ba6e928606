/*
 * Wraps a collector so each PlaybackState goes downstream unless it equals EMPTY; any other value
 * type fails the cast.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.FlowCollector
import ui.main.PlaylistManager.PlaybackState

class FilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as PlaybackState) != PlaybackState.EMPTY) {
            (this.collector).emit(value)
        }

    }

}
