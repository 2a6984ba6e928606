/*
 * Bundles the API, settings, database and cache directory that LoadThemes and UpdateConfig read.
 */
package app.repository

import app.ui.AppSettings
import com.welbera.dataprovider.models.AppApi
import com.welbera.api.XApi
import com.welbera.dataprovider.local.DPDatabase
import java.io.File

class AppRepository(
    val api: AppApi,
    xApi: XApi,
    val settings: AppSettings,
    val database: DPDatabase,
    val cacheDir: File
)
