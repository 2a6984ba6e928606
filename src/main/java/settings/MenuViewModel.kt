package settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.converters.deliverResult
import app.model.FontSize
import app.repository.RemoteRepository
import app.repository.SectionRepository
import app.settings.models.SettingItem
import app.ui.AppSettings
import app.ui.SingleLiveEvent
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.User
import de.blinkt.openvpn.core.ConnectionLevel
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import ui.main.PlaylistManager

/** The settings screen's state: the stored settings, the player list, the VPN rows and the events that refresh or restart. */
class MenuViewModel(
    val appSettings: AppSettings,
    val repository: RemoteRepository,
    val themeStore: SectionRepository,
    val playlistManager: PlaylistManager,
    val channelDao: app.repository.ChannelDao,
    val handler: CoroutineExceptionHandler
) : ViewModel() {
    /** Ordinals pick the player preference key: live, movie, series, catch-up, recording. */
    enum class ContentType {
        /**
         * Reordering these remaps the saved player choices, since the ordinals pick the keys.
         */
        LIVE, MOVIE, SERIES, CATCHUP, RECORDING;

        companion object {
            /**
             * An alias of MOVIE, not a separate constant.
             */
            val MOVIES get() = MOVIE
        }
    }

    /**
     * These three names all return the same settings object.
     */
    val preferences get() = appSettings
    val prefs get() = appSettings
    val playerPreferences get() = appSettings
    /**
     * Seeded with the user at creation; nothing here posts later changes.
     */
    val userLiveData: LiveData<User?> = MutableLiveData(appSettings.user)

    /** Any value restarts the app. */
    val statusEvents = SingleLiveEvent<Unit>()

    /** true refreshes the settings list (PIN set or removed, a choice saved). */
    val resultEvents = MutableLiveData<Boolean>()
    /**
     * Both aliases share resultEvents, so every observer sees the others' values.
     */
    val menuState get() = resultEvents
    val pinSet get() = resultEvents

    /** The external players the worker stored. */
    val playerItems: List<PlayerItem> get() = appSettings.getPlayerItems()
    /**
     * Reads the settings again on each call.
     */
    fun playerItems() = playerItems

    /** The VPN section: its configuration and the connect/disconnect toggle with the connection state, and the speed test. */
    fun vpnItems(): ArrayList<SettingItem> {
        // Read once when the list is built, and both VPN rows show it; it does not follow later
        // connection changes.
        val state = if (VpnStatus.level == ConnectionLevel.LEVEL_CONNECTED) "Connected" else "Disconnected"
        return arrayListOf(
            SettingItem("Configure VPN", 26, state, R.string.configure_vpn, R.drawable.ic_vpn_svg),
            SettingItem("Connect/Disconnect", 29, state, R.string.connect_vpn, R.drawable.ic_vpn_svg),
            SettingItem("Speed Test", 20, "", R.string.speed_test, R.drawable.ic_speed_svg)
        )
    }

    fun setFontSize(size: FontSize) {
        // Stored by enum name, so renaming a FontSize constant loses saved values.
        deliverResult(appSettings.store.signal("guide_text_size"), size.name)
    }

    /** Drops the selected theme, then restarts the app so the default one applies. */
    suspend fun resetTheme() {
        deliverResult(appSettings.store.signal("selected_theme"), null)
        // postValue, so this may run off the main thread.
        statusEvents.postValue(Unit)
    }
}
