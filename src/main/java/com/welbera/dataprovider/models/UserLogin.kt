/*
 * Logs a user in with an email, a password and a device id, and returns the parsed login reply in
 * a Response. All three values go to the native login call together with the current auth token
 * while the AppApi mutex is held. On status 200 the body is parsed into an AppLoginResponse stored
 * in data. On another status, status is false and message holds the raw body, and a null reply
 * results in a default Response.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.AppLoginResponse
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import kotlinx.coroutines.sync.withLock

suspend fun AppApi.userLogin(
    email: String,
    password: String,
    deviceId: String
): com.welbera.dataprovider.models.Response<Any> {
    mutex.withLock {
        // The credentials are passed straight through, and nothing here stores them or updates the
        // auth token from the reply.
        val body = (nativeAppApi.login(nativeAppApi.authToken, email, password, deviceId))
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

                    val type = object : TypeToken<AppLoginResponse>() {}.type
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
                    // A login reply with a status other than 200 reaches the caller only as this
                    // text.
                    message = it.body
                    status = false
                }
            }
        } ?: Response()
    }
}
