/*
 * Gathers the API clients, app settings and database DAOs that the loader classes reach through
 * this object. Construction copies the API key, the user credentials and the stored access token
 * from settings into the API clients. These values are read only at that point, so settings must
 * already be filled in when the repository is built.
 */
package app.repository

import app.channel.ChannelDao2
import app.channel.FavoriteDao
import app.channel.MovieStatusDao
import app.channel.SeriesStatusDao
import app.ui.AppSettings
import com.welbera.dataprovider.models.AppApi
import com.welbera.api.UserApi
import com.welbera.api.XApi
import com.welbera.api.reportFaultyStream
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.AccessToken
import com.welbera.dataprovider.models.Report

class RemoteRepository(
    val settings:AppSettings,
    val api: XApi,
    val appApi: AppApi,
    val userApi: UserApi,
    db: DPDatabase
){
    /**
     * The field name does not match its DAO type. SeriesInfoLoader reads favorite counts through
     * this field, and SyncFavoritesLoader reads and inserts favorites through it.
     */
    val seriesCache: FavoriteDao = db.favoriteDao()
    val favoritesCache: MovieStatusDao = db.movieStatusDao()
    val categoryCache:SeriesStatusDao = db.seriesStatusDao()
    val channelCache:ChannelDao2 = db.channelDao()


    init {
        //Setting api credentials
        api.key = settings.apiKey()?:""
        // A missing user or a missing field becomes an empty string rather than null.
        api.nativeApi.username = settings.user()?.username ?:""
        api.nativeApi.password = settings.user()?.password ?:""

        //Setting token
        val accessToken = settings.store.get("token").valueAs(AccessToken::class)
        userApi.nativeApi.token = accessToken?.token?:""
    }

    suspend fun reportStream(
        report: Report
    ):Boolean{
        // Without a stored user token the report is not sent, and the method returns false.
        val streamId = settings.userToken()?:return false
        val response = userApi.reportFaultyStream(streamId,report)
        return response.isStatus
    }


    private val cacheDatabase = db

    /** Wipes the cached playlist, guide and watch data; the next sync fills them again. */
    suspend fun clearCache() = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { cacheDatabase.clearAllTables() }
}
