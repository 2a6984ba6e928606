package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.converters.PlayerOptions
import app.converters.TimeFormat
import app.settings.models.ConfiguredVpn
import app.settings.models.PushNotification
import app.shelf.Shelf
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.AccessToken
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.ThemeManifest
import com.welbera.dataprovider.models.User
import com.welbera.dataprovider.models.UserConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** The app's settings over its [Shelf]; each property is stored under its own name. */
class AppSettings(val signals: Shelf) {
    /**
     * Stores under [key], or under the property's name when key is null (token under "token").
     * Reads give null when absent or unreadable, and setting null deletes the value.
     */
    private class Stored<T : Any>(val type: KClass<T>, val key: String? = null) : ReadWriteProperty<AppSettings, T?> {
        override fun getValue(thisRef: AppSettings, property: KProperty<*>) = thisRef.signals.signal(key ?: property.name)[type]
        override fun setValue(thisRef: AppSettings, property: KProperty<*>, value: T?) = thisRef.signals.signal(key ?: property.name).put(value)
    }

    var token by Stored(AccessToken::class)
    var code by Stored(String::class)
    /** The panel address as the portal gives it (encrypted); the panel calls take it as their base URL. */
    var encServer by Stored(String::class)
    /**
     * The stored value as it is; nothing here decrypts it.
     */
    val baseUrl get() = encServer
    var server by Stored(Server::class)
    var user by Stored(User::class)
    var userConfig by Stored(UserConfig::class)

    /** The same shelf under the names the repositories read it by. */
    val store get() = signals
    val preferences get() = signals
    fun user() = user
    /** The activation code: the portal and user-service calls take it as their `code`. */
    fun apiKey() = code
    /**
     * userToken and token both return the activation code, not the stored [token] property.
     */
    fun userToken() = code
    fun token() = code

    fun server() = server
    fun currentUser() = user
    val activeServer get() = server
    val settingsStore get() = signals
    val timestamps get() = signals
    /** The portal config (sports-guide type and the rest) as last stored. */
    val liveData: MutableLiveData<UserConfig?> get() = MutableLiveData(userConfig)
    /**
     * Matches the key Shelf.save gives a UserConfig and the name of the [userConfig] property.
     */
    fun settingsKey() = "userConfig"
    /** The settings as the maintenance screen's config source. */
    val source get() = this
    /** The stored value of [key] as text. */
    fun get(key: String): String? = signals.signal(key)[String::class]

    var vpnConfig by Stored(ConfiguredVpn::class, "vpn_server")
    var vpnConfigs by Stored(ConfiguredVpn::class, "vpn_server")
    var watchingLastSyncTime by Stored(Long::class, "watching_sync_time")
    private var recordingFolder by Stored(String::class, "recording_path")
    /**
     * Empty string when no folder was set. Storing "" keeps "" rather than deleting the key.
     */
    var recordingPath: String
        get() = recordingFolder ?: ""
        set(value) { recordingFolder = value }
    fun storageDir() = recordingPath

    /** The EPG source the user added ("" when none: the panel's own guide is used). */
    fun getEpg() = get("add_epg") ?: ""
    fun epgUrl() = getEpg()
    fun epgSource() = getEpg()

    fun isAutoStartEnabled() = signals.signal("auto_start")[Boolean::class] ?: false
    fun getPin() = get(" parental_pin") ?: ""
    fun parentalPin() = getPin()
    val parentalControl get() = getPin()
    /**
     * A missing or unknown name falls back to 24-hour time, because the !! throw is caught.
     */
    fun timeFormat() = runCatching { TimeFormat.valueOf(get("time_format")!!) }.getOrDefault(TimeFormat.TWENTY_FOUR)

    /** The players the portal lists (see PlayersSyncContinuation). */
    fun getPlayerItems(): List<PlayerItem> = signals.signal("players_list")[Array<PlayerItem>::class]?.toList() ?: emptyList()
    val players get() = getPlayerItems()
    /**
     * Falls back to the built-in player when the key is missing or unreadable.
     */
    private fun playerOf(key: String) = signals.signal(key)[PlayerItem::class] ?: PlayerOptions.DEFAULT_PLAYER
    /** The player picked per content type in the settings; the built-in player when none was picked. */
    val player get() = playerOf("live_player")
    val defaultPlayer get() = player
    fun getDefaultPlayerOption() = player
    @JvmName("defaultPlayerItem")
    fun getDefaultPlayer() = player
    val moviePlayer get() = playerOf("movie_player")
    val seriesPlayer get() = playerOf("series_player")
    val externalPlayer get() = playerOf("catchup_player")
    fun playerSettings() = playerOf("recording_player")
    fun livePlayer() = player
    fun moviePlayer() = moviePlayer
    fun seriesPlayer() = seriesPlayer
    fun catchupPlayer() = externalPlayer
    fun recordingPlayer() = playerSettings()
    fun recordingDirectory() = recordingPath
    fun parentPin() = getPin()
    /** The account the settings' "Account Info" row shows. */
    fun pickerSelection() = user
    /** Keeps the last push message received for the signed-in user. */
    fun saveLoginData(notification: PushNotification) = signals.save(notification).also { notifications.postValue(notification) }
    /** Push messages as they arrive (the main activity shows each). */
    val notifications = SingleLiveEvent<PushNotification>()
    /** The manifest of the theme applied from the theme store (none: the built-in look). */
    val manifest get() = signals.signal("selected_theme")[ThemeManifest::class]
    /** With a parental PIN set, locked categories stay hidden. */
    val isRestricted get() = getPin().isNotBlank()
    /** When the playlist was last synced and the panel it plays from: the preview starts once both are known. */
    fun syncPlaylist() = signals.signal("playlist_update")[Long::class]
    fun currentItem() = server
}
