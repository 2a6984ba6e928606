/*
 * Saves a reminder for a programme on a channel and then schedules it with the application
 * context. Two separate Reminder objects are built from the same fields, one stored through the
 * DAO and one scheduled, so any field change must be made to both. A null channel name becomes an
 * empty title. Storing comes first, so if the insert throws, nothing is scheduled.
 */
package guide

import android.app.Application
import app.ui.scheduleReminder
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Reminder

suspend fun setReminder(
    viewModel: GuideViewModel,
    channel: Channel,
    program: Program
) {
    // Create a Reminder from the Program info.
    viewModel.reminderDao.insert(
        Reminder(
            id = program.id,
            title = program.title,
            description = program.description,
            channelId = channel.id,
            channelTitle = channel.name ?: "",
            startTimestamp = program.startTimestamp,
            stopTimestamp = program.stopTimestamp,
        )
    )
    // scheduleReminder needs the Application, which is taken from the view model.
    val app = viewModel.getApplication<Application>()
    // Schedule the reminder.
    scheduleReminder(
        Reminder(
            id = program.id,
            title = program.title,
            description = program.description,
            channelId = channel.id,
            channelTitle = channel.name ?: "",
            startTimestamp = program.startTimestamp,
            stopTimestamp = program.stopTimestamp,
        ),
        app,
    )
}
