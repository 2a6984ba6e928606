/*
 * Loads one section's items on the IO dispatcher and wraps them in a ResourceResult. Only a
 * success status with non-null data gives SUCCESS. A failure status, null data or any exception
 * gives the same error message, and an exception also prints its stack trace.
 */
package app.repository

import app.converters.ResourceResult
import app.converters.ResultStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppRepository.sectionItems(sectionId: Int): ResourceResult<List<Any>> {
    return try {
        val responseBody = withContext(Dispatchers.IO) {
            appApi.sectionDetails(sectionId)
        }
        // The inner try covers reading the response; the outer one covers the network call itself.
        try {
            if (responseBody.isStatus) {
                val items: List<Any>? = responseBody.data
                if (items != null) {
                    ResourceResult(ResultStatus.SUCCESS, items, null)
                } else {
                    ResourceResult.error("Error loading section items")
                }
            } else {
                ResourceResult.error("Error loading section items")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ResourceResult.error("Error loading section items")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ResourceResult.error("Error loading section items")
    }
}
