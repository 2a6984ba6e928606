package app.ui

import app.shelf.Shelf
import com.welbera.dataprovider.models.AccessToken
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import com.welbera.dataprovider.models.UserConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** The app's settings over its [Shelf]; each property is stored under its own name. */
class AppSettings(val signals: Shelf) {
    private class Stored<T : Any>(val type: KClass<T>) : ReadWriteProperty<AppSettings, T?> {
        override fun getValue(thisRef: AppSettings, property: KProperty<*>) = thisRef.signals.signal(property.name)[type]
        override fun setValue(thisRef: AppSettings, property: KProperty<*>, value: T?) = thisRef.signals.signal(property.name).put(value)
    }

    var token by Stored(AccessToken::class)
    var code by Stored(String::class)
    /** The panel address as the portal gives it (encrypted); the panel calls take it as their base URL. */
    var encServer by Stored(String::class)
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
    fun userToken() = code
    fun token() = code
}
