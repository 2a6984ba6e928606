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
 * DPDatabase_Impl (written by hand as Room would generate it) builds the tables and the DAOs. Each
 * accessor hands back the DAO its return type declares, under the name its callers use.
 */
abstract class DPDatabase : RoomDatabase() {
    abstract fun seriesStatusDao(): SeriesStatusDao
    abstract fun categoryDao(): CategoryDao
    abstract fun channelDao(): ChannelDao2
    abstract fun favoriteDao(): FavoriteDao
    abstract fun epgDao(): HistoryDao
    abstract fun movieDao(): MovieDao
    abstract fun movieStatusDao(): MovieStatusDao
    abstract fun programDao(): ProgramDao
    abstract fun reminderDao(): ReminderDao
    abstract fun searchDao(): SearchDao
    abstract fun seriesDao(): SeriesDao
}
