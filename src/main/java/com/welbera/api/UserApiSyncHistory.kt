/*
 * Uploads one WatchStatusData record and returns the record the server sends back. While the
 * shared mutex is held, the record is serialized to JSON and sent with the api token, the user
 * token and the timestamp. A 200 reply is parsed back into a WatchStatusData. Other statuses keep
 * the raw body as message with status false, while a null reply yields a bare Response().
 */
package com.welbera.api

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.WatchStatusData
import com.welbera.dataprovider.utils.BooleanTypeAdapter
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import com.welbera.dataprovider.utils.ToJsonGson1
import com.welbera.dataprovider.utils.ToJsonGson2
import kotlinx.coroutines.sync.withLock

suspend fun UserApi.syncHistory(
    watchStatus: WatchStatusData,
    userToken: String,
    timestamp: Long
): Response<WatchStatusData> {
    // Serialization, the network call and parsing all hold the lock, so a slow sync delays every
    // other call guarded by the same mutex.
    return mutex.withLock {
        // faves holds the JSON text of watchStatus, built with BooleanTypeAdapter and the same
        // date format that is used to read replies.
        val faves = GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapter(
                ToJsonGson1().type,
                Season.Deserializer()
            )
            .registerTypeAdapter(
                ToJsonGson2().type,
                Episode.ListDeserializer()
            )
            .registerTypeAdapter(
                Boolean::class.java,
                BooleanTypeAdapter()
            )
            .registerTypeAdapter(
                MovieInfo::class.java,
                MovieInfo.Desrializer()
            )
            .create()
            .toJson(watchStatus)
        api.syncWatchHistory(api.token,userToken,faves, timestamp)?.let {
            if (it.status == 200) {
                Response<WatchStatusData>().apply {
                    // The reply is expected as a single JSON object; TypeToken<WatchStatusData>
                    // has Gson map it to that class, using the SeriesInfo and MovieInfo
                    // deserializers for nested fields of those types.
                    data = GsonBuilder()
                        .registerTypeAdapter(
                            Long::class.java,
                            LongTypeAdapter()
                        )
                        .registerTypeAdapter(
                            FromJsonGson1().type,
                            Season.Deserializer()
                        )
                        .registerTypeAdapter(
                            FromJsonGson2().type,
                            Episode.ListDeserializer()
                        )
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .registerTypeAdapter(
                            SeriesInfo::class.java,
                            SeriesInfo.Deserializer()
                        )
                        .registerTypeAdapter(
                            MovieInfo::class.java,
                            MovieInfo.Desrializer()
                        )
                        .create()
                        .fromJson(it.body, object : TypeToken<WatchStatusData>() {}.type)
                    status = it.status == 200
                }
            } else {
                // The body is kept unparsed so the caller sees the server's text; the lock is
                // released once this value is returned.
                Response<WatchStatusData>().apply {
                    message = it.body
                    status = false
                }
            }
        } ?: Response()
    }
}
