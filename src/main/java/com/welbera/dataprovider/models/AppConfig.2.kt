/*
 * Fetches the app configuration through the native API and wraps it in a Response. The call holds
 * the AppApi mutex, reads the raw reply, and on status 200 parses its body into a ConfigResponse
 * stored in data, using a Gson built fresh for the call. Any other status copies the raw body into
 * message with status false. A null reply yields a default Response.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.ConfigResponse
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import kotlinx.coroutines.sync.withLock

suspend fun AppApi.appConfig(): com.welbera.dataprovider.models.Response<Any> {
    // The return below leaves appConfig from inside withLock, which still releases the mutex,
    // including when Gson throws on malformed JSON.
    mutex.withLock {
        val body = (nativeAppApi.getConfig(nativeAppApi.authToken))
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

                    val type = object : TypeToken<ConfigResponse>() {}.type
                    // Gson returns null for an empty body, so data can be null while status is
                    // true.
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
