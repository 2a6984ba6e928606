/*
 * Looks up one app item by its id and returns it inside a Response. The id and the native API's
 * auth token go to getAppInfo while the AppApi mutex is held, so calls that lock that mutex run
 * one at a time. A 200 reply is parsed into an AppItem by a Gson carrying the custom adapters and
 * the date pattern. Other statuses put the raw body in message.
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

suspend fun AppApi.appInfo(id: Int): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        // A null reply skips both branches and falls through to the default Response at the end.
        val body = (nativeAppApi.getAppInfo(nativeAppApi.authToken, id))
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

                    val type = object : TypeToken<AppItem>() {}.type
                    val response = gson.fromJson<Any>(
                        it.body,
                        type
                    )
                    Response<Any>().apply {
                        data = response
                        // Inside the 200 branch this comparison yields true.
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
