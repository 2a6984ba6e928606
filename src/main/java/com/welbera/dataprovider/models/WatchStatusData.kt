package com.welbera.dataprovider.models

/** Watch statuses sent to and received from the watch-history sync. */
data class WatchStatusData(val movies: List<MovieStatus>, val series: List<SeriesStatus>)
