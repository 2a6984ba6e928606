/*
 * Loads the section list for the stored token on the IO dispatcher and wraps it in a
 * ResourceResult. Only a success status with non-null data gives SUCCESS; otherwise it returns one
 * fixed error message.
 */
package app.repository

import app.converters.ResourceResult
import app.converters.ResultStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppRepository.sections(): ResourceResult<List<Any>> {
    // Without a token no request is sent, and the caller gets the same error as a failed load.
    val token = settings.token() ?: return ResourceResult.error("Error loading sections")
    return try {
        val responseBody = withContext(Dispatchers.IO) {
            appApi.sections(token)
        }
        try {
            if (responseBody.isStatus) {
                val sections: List<Any>? = responseBody.data
                if (sections != null) {
                    ResourceResult(ResultStatus.SUCCESS, sections, null)
                } else {
                    ResourceResult.error("Error loading sections")
                }
            } else {
                ResourceResult.error("Error loading sections")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ResourceResult.error("Error loading sections")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ResourceResult.error("Error loading sections")
    }
}
