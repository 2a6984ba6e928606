package app.repository

import app.converters.AppPreferences
import com.welbera.api.AppApi
import com.welbera.api.XApi
import com.welbera.dataprovider.local.DPDatabase
import java.io.File

/**
 * Holds the API, preferences, database and cache folder that the use-case classes share.
 */
class AppRepository(
    val api: AppApi,
    xApi: XApi,
    val settings: AppPreferences,
    val database: DPDatabase,
    val cacheDir: File
)
