/*
 * Refreshes reminders. It deletes expired ones, then loads the schedulable ones, running both
 * steps on IO in that order so deleted reminders are never scheduled. Finally, it schedules each
 * remaining reminder on the main thread with the application context.
 */
package app.main

import app.ui.scheduleReminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RescheduleRemindersJob(private val viewModel: AppViewModel) {
    suspend fun rescheduleReminders() {
        val reminderRepository = viewModel.reminderRepository

        withContext(Dispatchers.IO) { reminderRepository.deleteExpired() }

        val reminders = withContext(Dispatchers.IO) {
            reminderRepository.schedulables()
        }

        for (reminder in reminders) {
            // Each reminder switches to Main separately, one after another in list order.
            withContext(Dispatchers.Main) {
                reminder.scheduleReminder(viewModel.getApplication())
            }
        }
    }
}
