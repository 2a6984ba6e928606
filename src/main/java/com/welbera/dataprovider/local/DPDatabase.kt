package com.welbera.dataprovider.local

import androidx.room.RoomDatabase
import app.channel.CategoryDao
import app.channel.ChannelDao2
import app.channel.FavoriteDao
import app.channel.HistoryDao
import app.channel.MovieDao
import app.channel.MovieStatusDao
import app.channel.ProgramDao
import app.channel.ReminderDao
import app.channel.SearchDao
import app.channel.SeriesDao
import app.channel.SeriesStatusDao

/**
 * Room generates this class's implementation. Each accessor hands back the DAO its return type
 * declares, so editing a return type changes what callers receive.
 */
abstract class DPDatabase : RoomDatabase() {
    abstract fun userDao(): SeriesStatusDao
    abstract fun categoryDao(): CategoryDao
    abstract fun favoriteDao(): ChannelDao2
    abstract fun episodeDao(): FavoriteDao
    abstract fun movieDao(): HistoryDao
    abstract fun seriesDao(): MovieDao
    abstract fun recordingDao(): MovieStatusDao
    abstract fun playlistDao(): ProgramDao
    abstract fun epgDao(): ReminderDao
    abstract fun analyticsDao(): SearchDao
    abstract fun appConfigDao(): SeriesDao
}
