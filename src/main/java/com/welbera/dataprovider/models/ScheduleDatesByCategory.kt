/*
 * Fetches schedule dates for a category and an index and returns them in a Response as a list of
 * Date values. The category and index go to getScheduleDatesByCategory with the auth token while
 * the AppApi mutex is held. A 200 reply is parsed into List<Date> using the builder's yyyy-MM-dd
 * HH:mm:ss date pattern. Any other status leaves the raw body in message with status false, and a
 * null reply gives a default Response.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import java.util.Date
import kotlinx.coroutines.sync.withLock

suspend fun AppApi.scheduleDatesByCategory(
    category: String,
    index: Int
): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        // The index is forwarded as given, with no range check here.
        val body = (nativeAppApi.getScheduleDatesByCategory(
            nativeAppApi.authToken,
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

                    val type = object : TypeToken<List<Date>>() {}.type
                    // A body of [] gives an empty list, while an empty body gives null data.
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
