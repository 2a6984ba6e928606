/*
 * Loads the items of one section, identified by sectionId, and wraps them in a Response. The
 * native getSectionDetails call takes the auth token and the id while the AppApi mutex is held.
 * With status 200 the body is parsed into List<SectionItem> by a Gson that carries the custom
 * Long, Season, Episode, SeriesInfo and MovieInfo adapters. With another status the raw body
 * becomes message, and a null reply returns a default Response.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import kotlinx.coroutines.sync.withLock

suspend fun AppApi.sectionDetails(
    sectionId: Int
): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        val body = (nativeAppApi.getSectionDetails(nativeAppApi.authToken, sectionId))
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

                    // The anonymous TypeToken subclass keeps the List element type, which Gson
                    // needs to build SectionItem objects rather than generic maps.
                    val type = object : TypeToken<List<SectionItem>>() {}.type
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
