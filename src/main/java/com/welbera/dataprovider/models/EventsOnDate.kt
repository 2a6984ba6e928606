/*
 * Returns the sports events in a category on a given date, wrapped in a Response. The category and
 * date are handed to getEventsOnDate in that order, together with the auth token, while the AppApi
 * mutex is held. A status of 200 leads to a Gson parse of the body into List<SportsEvent>, stored
 * in data. Any other status yields status false with the body as message, and a null reply yields
 * a default Response.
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

suspend fun AppApi.eventsOnDate(category: String, date: String): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        // Unlike eventsByDateInCategory, category comes before date here and no index is sent.
        val body = (nativeAppApi.getEventsOnDate(
            nativeAppApi.authToken,
            category,
            date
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
                    // An empty body parses to null rather than to an empty list.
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
