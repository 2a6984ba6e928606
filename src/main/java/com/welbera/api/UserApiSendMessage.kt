/*
 * Posts one text message for the current user and returns the Message the server sends back. The
 * request and the parsing run while the shared mutex is held. A 200 reply is parsed into a single
 * Message, any other status puts the raw body in message with status false, and a null reply from
 * the api gives a bare Response().
 */
package com.welbera.api

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Message
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import kotlinx.coroutines.sync.withLock

suspend fun UserApi.sendMessage(message: String): Response<Message> {
    return mutex.withLock {
        api.sendMessage(api.token, message)?.let {
            if (it.status == 200) {
                Response<Message>().apply {
                    // TypeToken<Message> makes Gson return one Message object rather than a list,
                    // so the reply body has to be a JSON object for parsing to succeed.
                    data = GsonBuilder()
                        .registerTypeAdapter(
                            Long::class.java,
                            LongTypeAdapter()
                        )
                        .registerTypeAdapter(
                            FromJsonGson1().type,
                            Season.Deserializer()
                        )
                        .registerTypeAdapter(
                            FromJsonGson2().type,
                            Episode.ListDeserializer()
                        )
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .registerTypeAdapter(
                            SeriesInfo::class.java,
                            SeriesInfo.Deserializer()
                        )
                        .registerTypeAdapter(
                            MovieInfo::class.java,
                            MovieInfo.Desrializer()
                        )
                        .create()
                        .fromJson(it.body, object : TypeToken<Message>() {}.type)
                    status = it.status == 200
                }
            } else {
                Response<Message>().apply {
                    // The this. qualifier is needed because the function's message parameter would
                    // otherwise shadow the Response field, and assigning to a val parameter would
                    // not compile.
                    this.message = it.body
                    status = false
                }
            }
        } ?: Response()
    }
}
