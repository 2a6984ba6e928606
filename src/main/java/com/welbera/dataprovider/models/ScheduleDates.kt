/*
 * Returns the schedule dates for a category as a Response holding a list of Date values. Under the
 * AppApi mutex, getScheduleDates is called with the auth token and the category. On status 200 the
 * body is parsed as List<Date>, which is where the Gson date pattern matters. Other statuses put
 * the body into message with status false, and a null reply yields a default Response.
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

suspend fun AppApi.scheduleDates(category: String): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        val body = (nativeAppApi.getScheduleDates(nativeAppApi.authToken, category))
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

                    // Each array element is read as a date using the yyyy-MM-dd HH:mm:ss pattern
                    // set on the builder. A string that Gson cannot parse as a date makes it
                    // throw, and the exception leaves this method after withLock releases the
                    // mutex.
                    val type = object : TypeToken<List<Date>>() {}.type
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
