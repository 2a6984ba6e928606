/*
 * Fetches the list of players from the native API and wraps it in a Response. The fetch and the
 * parse both run under the AppApi mutex, with the auth token as the only argument. A 200 status
 * leads to the body being read as a JSON array into List<PlayerItem>. Other statuses carry the
 * body as message with status false, and a null reply returns a default Response.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import kotlinx.coroutines.sync.withLock

suspend fun AppApi.players(): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        // The lock is taken before this call and released only after the Response is built or an
        // exception leaves the block.
        val body = (nativeAppApi.getPlayers(nativeAppApi.authToken))
        return body?.let {
            when (it.status) {
                200 -> {
                    val gson = GsonBuilder()
                        .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                        .registerTypeAdapter(FromJsonGson1().type, Season.Deserializer())
                        .registerTypeAdapter(FromJsonGson2().type, Episode.ListDeserializer())
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                        .registerTypeAdapter(MovieInfo::class.java, MovieInfo.Desrializer())
                        .create()

                    val type = object : TypeToken<List<PlayerItem>>() {}.type
                    val response = gson.fromJson<Any>(
                        it.body,
                        type
                    )
                    Response<Any>().apply {
                        data = response
                        // This flag is true here because the branch only matches status 200.
                        status = it.status == 200
                    }

                }
                else -> Response<Any>().apply {
                    message = it.body
                    status = false
                }
            }
        } ?: Response()
    }

}
