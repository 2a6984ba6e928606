/*
 * Uploads the user's favourite list and returns the favourites the server sends back after
 * syncing. While the shared mutex is held, the list is serialized to a JSON string and sent with
 * the api token, the given user token and the timestamp. A 200 reply is parsed into Favorite
 * objects. Other statuses keep the raw body as message, and a null reply yields a bare Response().
 */
package com.welbera.api

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.BooleanTypeAdapter
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import com.welbera.dataprovider.utils.ToJsonGson1
import com.welbera.dataprovider.utils.ToJsonGson2
import kotlinx.coroutines.sync.withLock

suspend fun UserApi.syncFavoriteStreams(
    favoriteItems: List<Favorite>,
    userToken: String,
    timestamp: Long
): Response<List<Favorite>> {
    return mutex.withLock {
        // The outgoing Gson uses BooleanTypeAdapter for Boolean fields and the same date format as
        // replies, so dates go out in the form they are read back; an empty list is sent as [].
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
            .toJson(favoriteItems)
        // The api token and userToken are passed separately, and the timestamp is forwarded as-is
        // with no conversion here.
        api.syncFavorites(api.token,userToken,faves, timestamp)?.let {
            if (it.status == 200) {
                Response<List<Favorite>>().apply {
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
                        .fromJson(it.body, object : TypeToken<List<Favorite>>() {}.type)
                    // This is always true at this point, because the branch is only reached when
                    // the status is 200.
                    status = it.status == 200
                }
            } else {
                // Any non-200 status, for example 401, lands here with the body text kept
                // unparsed.
                Response<List<Favorite>>().apply {
                    message = it.body
                    status = false
                }
            }
        } ?: Response()
    }
}
