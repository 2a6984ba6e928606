/*
 * Fetches a theme by id on the IO dispatcher. It returns a SUCCESS ResourceResult only when the
 * status is good and the data is non-null. Any other outcome, including an exception from the call
 * or from reading the response, returns the same error message; exceptions also print their stack
 * trace.
 */
package app.repository

import app.converters.ResourceResult
import app.converters.ResultStatus
import com.welbera.dataprovider.models.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppRepository.themeInfo(themeId: Int): ResourceResult<AppTheme> {
    return try {
        val responseBody = withContext(Dispatchers.IO) {
            appApi.theme(themeId)
        }
        try {
            if (responseBody.isStatus) {
                val theme: AppTheme? = responseBody.data
                if (theme != null) {
                    ResourceResult(ResultStatus.SUCCESS, theme, null)
                } else {
                    ResourceResult.error("Error loading theme info")
                }
            } else {
                ResourceResult.error("Error loading theme info")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ResourceResult.error("Error loading theme info")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ResourceResult.error("Error loading theme info")
    }
}
