package app.channel

import androidx.room.RoomDatabase
import com.welbera.dataprovider.models.Reminder

/** Reminder queries (the Kotlin form of ReminderDao.java). */
abstract class ReminderDao(database: RoomDatabase) : BaseDao<Reminder>(database) {
    /** Reminders whose programme has not started yet. */
    abstract suspend fun getAllReminders(): List<Reminder>

    /** Removes the reminders whose programme has ended. */
    abstract suspend fun deleteExpired()
}
