package app.repository

import app.converters.AppPreferences
import com.welbera.api.AppApi
import com.welbera.api.XApi

/**
 * Holds stored settings and both APIs used by the login extensions.
 */
class AuthRepository(
    val settings: AppPreferences,
    val xApi: XApi,
    val api: AppApi
)
