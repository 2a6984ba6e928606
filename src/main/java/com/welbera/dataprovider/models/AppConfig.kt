/*
 * Maps the remote app configuration JSON onto private fields and turns it into the UserConfig the
 * app reads. The Deserializer unwraps the nested "app-configs" object and hands it to a plain Gson
 * instance. That instance fills each field by reflection from its @SerializedName key. The fields
 * declared in the body, url through maintenance, are not constructor parameters, so toUserConfig
 * copies them onto the UserConfig after building it.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import app.converters.isNonZero
import java.lang.reflect.Type

data class AppConfig(
    @SerializedName("app_name") private val appName: String,
    @SerializedName("app_id") private val appId: String,
    @SerializedName("apk_file") private val fileUrl: String?,
    @SerializedName("logo") private val logo: String?,
    @SerializedName("intro_video") private val introVideo: String?,
    @SerializedName("registration_link") private val registrationLink: String?,
    @SerializedName("version") private val version: String?,
    @SerializedName("enabled") private val enabled: Int,
    @SerializedName("force_update") private val forceUpdate: Int,
    @SerializedName("store_update") private val storeUpdate: Int,
    @SerializedName("welcome_message") private val welcomeMessage: String?,
    @SerializedName("theme_id") private val defaultTheme: Int,
    @SerializedName("theme_download_url") private val themeUrl: String,
    @SerializedName("theme_name") private val themeName: String?,
    @SerializedName("background") private val backgroundUrl: String?,
    @SerializedName("announcement") private val announcement: String?,
    @SerializedName("sports_guide_type") private val sportsGuideType: String?
) {
    /**
     * A missing version becomes "1". appId, forceUpdate and storeUpdate are not carried
     * into UserConfig.
     */
    fun toUserConfig(): UserConfig = UserConfig(
        introVideo = introVideo,
        registrationLink = registrationLink,
        version = version ?: "1",
        enabled = enabled.isNonZero(),
        logo = logo,
        welcomeMessage = welcomeMessage,
        fileUrl = fileUrl,
        defaultTheme = defaultTheme,
        themeUrl = themeUrl,
        appName = appName,
        themeName = themeName ?: "",
        backgroundUrl = backgroundUrl,
        announcement = announcement,
        sportsGuideType = sportsGuideType
    ).also { it.url = url; it.versionCode = versionCode; it.minVersion = minVersion ?: ""; it.message = message; it.maintenance = maintenance }

    /** The app settings this config gives, as UpdateConfig reads them. */
    val userConfig: UserConfig get() = toUserConfig()

    /**
     * Reads only the nested object, as in {"app-configs": {"app_name": ...}}, and ignores any
     * other top-level keys.
     */
    class Deserializer: JsonDeserializer<AppConfig> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): AppConfig? {
            // A null element yields null. If the "app-configs" key is missing, fromJson receives
            // null and also returns null. An element that is not a JSON object makes asJsonObject
            // throw.
            return json?.let {
                val appConfigs = it.asJsonObject
                    .get("app-configs")
                // A fresh Gson without this deserializer registered is used, because deserializing
                // AppConfig through the passed context would call this method again.
                GsonBuilder()
                    .create()
                    .fromJson(appConfigs, AppConfig::class.java)
            }
        }

    }

    /**
     * Gson sets these body fields by reflection. When the JSON omits a key the field stays null,
     * and toUserConfig turns a null minVersion into "".
     */
    @SerializedName("url") private val url: String? = null
    @SerializedName("version_code") private val versionCode: String? = null
    @SerializedName("min_version") private val minVersion: String? = null
    @SerializedName("message") private val message: String? = null
    @SerializedName("maintenance") private val maintenance: Maintenance? = null
}
