/*
 * Loads the app store list through the repository's app API and wraps it in a SUCCESS result. A
 * false status, null data or a thrown exception each becomes the same error result.
 */
package app.repository

import app.converters.ResourceResult
import com.welbera.dataprovider.models.AppItem

class AppsLoader(private val repository: AppRepository) {
    suspend fun load(): ResourceResult<List<AppItem>> {
        return try {
            val appInfo = repository.appApi.appstore()
            if (appInfo.isStatus && appInfo.data!=null) {
                ResourceResult(ResourceResult.ResultStatus.SUCCESS,appInfo.data!!,null)
            } else {
                ResourceResult.error("Error loading apps")
            }
        }catch (e:Exception){
            e.printStackTrace()
            ResourceResult.error("Error loading apps")
        }

    }

}
