/*
 * Loads the sports events for one date within one category and wraps them in a Response. The date,
 * category and index go, with the auth token, to the native getEventsByDateInCategory call made
 * under the AppApi mutex. On status 200 the body is parsed into List<SportsEvent> by a Gson whose
 * date pattern is yyyy-MM-dd HH:mm:ss. On any other status the raw body is returned as message,
 * and a null reply returns a default Response.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.SportsEvent
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import kotlinx.coroutines.sync.withLock

/**
 * Fetches sports events for a date and category; index is passed through unchanged.
 */
suspend fun AppApi.eventsByDateInCategory(
    date: String,
    category: String,
    index: Int
): com.welbera.dataprovider.models.Response<Any> {
    // The mutex is held across both the native call and the parsing, so a slow reply holds up
    // every other call that locks it.
    mutex.withLock {
        val body = (nativeAppApi.getEventsByDateInCategory(
            nativeAppApi.authToken,
            date,
            category,
            index
        ))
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

                    val type = object : TypeToken<List<SportsEvent>>() {}.type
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
                    // For a status such as 500 the error text reaches the caller unparsed, in
                    // message.
                    message = it.body
                    status = false
                }
            }
        } ?: Response()
    }
}
