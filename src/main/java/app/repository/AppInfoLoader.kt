/*
 * Fetches one app's details through the repository's app API, using the id given at construction,
 * and wraps the item in a SUCCESS result or a generic error result.
 */
package app.repository

import app.converters.ResourceResult
import com.welbera.dataprovider.models.AppItem

class AppInfoLoader(private val repository: AppRepository, private val appId:Int) {
    suspend fun load(): ResourceResult<AppItem> {
        return try {
            val appInfo = repository.appApi.appInfo(appId)
            // A false status flag, a null payload and a thrown exception all give the same
            // message, so callers cannot tell these cases apart.
            if (appInfo.isStatus) {
                val item = appInfo.data
                if (item != null) {
                    ResourceResult(ResourceResult.ResultStatus.SUCCESS,item,null)
                } else {
                    ResourceResult.error("Error loading app info")
                }
            } else {
                ResourceResult.error("Error loading app info")
            }
        }catch (e:Exception){
           e.printStackTrace()
            ResourceResult.error("Error loading app info")
        }

    }
}
