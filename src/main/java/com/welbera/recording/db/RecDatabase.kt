package com.welbera.recording.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/** The recordings database; RecDatabase_Impl holds its schema and DAO. */
abstract class RecDatabase : RoomDatabase() {
    abstract fun recordingDao(): RecordingDao

    companion object {
        @Volatile
        private var instance: RecDatabase? = null

        /** One database per process, opened on first use. */
        fun getDatabase(context: Context): RecDatabase = instance ?: synchronized(this) {
            // The second check inside the lock ensures two threads arriving together still open
            // only one database. applicationContext keeps no activity alive.
            instance ?: Room.databaseBuilder(context.applicationContext, RecDatabase::class.java, "recordings")
                .build().also { instance = it }
        }
    }
}
