/*
 * Immutable snapshot of storage sizes, the EPG entry count and the last update times, each
 * defaulting to zero.
 */
package com.welbera.dataprovider.models

data class Analytics(
    val totalDbSize: Double = 0.0,
    val totalCacheSize: Double = 0.0,
    val totalStorageSize: Double = 0.0,
    val totalEpgEntries: Long = 0L,
    val lastPlaylistUpdate: Long = 0L,
    val lastEpgUpdate: Long = 0L,
    val totalRecordingSize: Double = 0.0
)
