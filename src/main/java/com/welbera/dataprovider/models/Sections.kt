/*
 * Fetches the home sections for a TV type and wraps them in a Response. While the AppApi mutex is
 * held, tvType is sent with the auth token to getHomeSections. A 200 reply is parsed into
 * List<Section>. Any other status returns status false with the body text in message, and a null
 * reply returns a default Response.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.Section
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import kotlinx.coroutines.sync.withLock

suspend fun AppApi.sections(tvType: String): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        val body = (nativeAppApi.getHomeSections(nativeAppApi.authToken, tvType))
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

                    val type = object : TypeToken<List<Section>>() {}.type
                    // A parse error thrown here leaves the method without any Response, so the
                    // caller sees the exception, and withLock releases the mutex first.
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
                    // The error message is the unparsed body, whatever its format.
                    message = it.body
                    status = false
                }
            }
        } ?: Response()
    }
}
