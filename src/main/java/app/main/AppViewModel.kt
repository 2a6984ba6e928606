package app.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.repository.ReminderRepository
import app.ui.AppSettings

class AppViewModel(
    application: Application,
    private val settings: AppSettings,
    val reminderRepository: @JvmSuppressWildcards ReminderRepository
) : AndroidViewModel(application) {
    /**
     * Holds the last chosen option; DialogChoiceListener writes it from dialog clicks.
     */
    val choice = MutableLiveData<Int>()

    /**
     * Read from settings on each call, so a changed server takes effect at once.
     */
    fun getBaseUrl() = settings.server?.buildBaseUrl()

    /** The clock pattern of the time format picked in the settings ("HH:mm" or "hh:mm a"). */
    fun timeFormat(): String = settings.timeFormat().pattern
    /** The signed-in account and its panel; the screens that read them open only after login. */
    val user get() = settings.user!!
    val server get() = settings.server!!
    /** The dialog choices as the player screens observe them. */
    val event get() = choice
}
