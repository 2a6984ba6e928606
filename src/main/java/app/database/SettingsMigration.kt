package app.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ui.AppSettings

/** A destructive migration empties the tables, so the stored sync times no longer hold: the next syncs start over. */
class SettingsMigration(private val settings: AppSettings) : RoomDatabase.Callback() {
    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
        // Storing null clears each stored time, so each of those syncs starts over.
        for (key in listOf("favs_sync_time", "watching_sync_time", "epg_update")) settings.store.signal(key).put(null)
    }
}
