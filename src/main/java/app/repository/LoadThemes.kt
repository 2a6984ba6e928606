/*
 * Fetches themes from the API on the IO dispatcher and returns success only when the response has
 * data and a true status; every other outcome, exceptions included, returns the same error.
 */
package app.repository

import app.converters.ResourceResult
import com.welbera.dataprovider.models.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadThemes(private val repository: AppRepository) {
    suspend operator fun invoke(): ResourceResult<List<AppTheme>> {
        try {
            val response = withContext(Dispatchers.IO) { repository.api.themes() }
            response.data?.let { themes ->
                if (response.status) return ResourceResult.success(themes)
            }
        } catch (ex: Exception) {
            // Printed only, then falls through to the error result.
            ex.printStackTrace()
        }
        return ResourceResult.error("Error loading themes")
    }
}
