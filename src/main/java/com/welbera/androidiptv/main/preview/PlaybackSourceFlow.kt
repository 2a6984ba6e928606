/*
 * Adapts a Unit flow into a flow of OpenWithData: each collect subscribes to the source anew and
 * routes its signals through a PlaybackSourceCollector.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackSourceFlow(
    private val source: Flow<Unit>,
    private val fragment: LivePlayerFragment
) : Flow<LivePlayerFragment.OpenWithData?> {
    override suspend fun collect(collector: FlowCollector<LivePlayerFragment.OpenWithData?>) {
        source.collect(
            PlaybackSourceCollector(
                collector,
                fragment
            )
        )
    }
}
