package com.welbera.dataprovider.models

/** The app settings the portal config gives (see AppConfig.toUserConfig); serverInfo comes with it. */
data class UserConfig(
    val introVideo: String?,
    val registrationLink: String?,
    val version: String,
    val enabled: Boolean,
    val logo: String?,
    val welcomeMessage: String?,
    val fileUrl: String?,
    val defaultTheme: Int,
    val themeUrl: String,
    val sportsGuideType: String?,
    val appName: String? = null,
    val themeName: String = "",
    val backgroundUrl: String? = null,
    val announcement: String? = null
) {
    /**
     * This is not a constructor field, so it is null until set after the config is built.
     */
    var serverInfo: Server? = null
    val themeId get() = defaultTheme
    val logoUrl get() = logo

    /** The update package; its version code, the lowest version still served, the update notice. */
    var url: String? = null
    var versionCode: String? = null
    var minVersion: String = ""
    var message: String? = null
    var maintenance: Maintenance? = null
    /**
     * logoUrl() and message() sit beside the properties of the same names. message() returns
     * welcomeMessage, not the update notice held in message.
     */
    fun logoUrl() = logo
    fun qrContent() = registrationLink
    fun message() = welcomeMessage
}
