/*
 * Holds the settings and both API clients used by the login extensions.
 */
package app.repository

import app.ui.AppSettings
import com.welbera.dataprovider.models.AppApi
import com.welbera.api.XApi

class AuthRepository(
    val settings: AppSettings,
    val xApi: XApi,
    val api: AppApi
)
