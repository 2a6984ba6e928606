/*
 * Retrieves the list of store apps and returns it wrapped in a Response. While the AppApi mutex is
 * held, getApps is called with the auth token, and the status of its reply decides the outcome.
 * Status 200 means the body is parsed as a JSON array into List<AppItem>. Anything else means the
 * body text becomes message with status false, and no reply at all gives a default Response.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import kotlinx.coroutines.sync.withLock

suspend fun AppApi.appstore(): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        val body = (nativeAppApi.getApps(nativeAppApi.authToken))
        return body?.let {
            when (it.status) {
                200 -> {
                    // A new Gson with the Long, Season, Episode, SeriesInfo and MovieInfo adapters
                    // is built on each successful call rather than reused.
                    val gson = GsonBuilder()
                        .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                        .registerTypeAdapter(FromJsonGson1().type, Season.Deserializer())
                        .registerTypeAdapter(FromJsonGson2().type, Episode.ListDeserializer())
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                        .registerTypeAdapter(MovieInfo::class.java, MovieInfo.Desrializer())
                        .create()

                    // A JSON object instead of an array here makes Gson throw.
                    val type = object : TypeToken<List<AppItem>>() {}.type
                    val response = gson.fromJson<Any>(
                        it.body,
                        type
                    )
                    Response<Any>().apply {
                        data = response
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
