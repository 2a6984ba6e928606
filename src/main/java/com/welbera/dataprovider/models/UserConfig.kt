package com.welbera.dataprovider.models

/** The app settings the portal config gives (see AppConfig.toUserConfig). */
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
    val sportsGuideType: String?
)
