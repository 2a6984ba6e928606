/*
 * Fetches the user's message list from the backend and wraps it in a Response. The call and the
 * JSON parsing both run while the shared mutex is held, so they never overlap another request
 * guarded by that lock. A 200 reply is parsed into Message objects, any other status keeps the raw
 * body as the message, and a null reply yields a bare Response().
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

suspend fun UserApi.messages(): Response<List<Message>> {
    // kotlinx withLock is not reentrant, so nothing inside this block may call another function
    // that takes the same mutex; the lock is released even if parsing throws.
    return mutex.withLock {
        api.getMessages(api.token)?.let {
            if (it.status == 200) {
                Response<List<Message>>().apply {
                    // The TypeToken subclass keeps the List<Message> element type at runtime, so
                    // Gson builds Message objects rather than generic maps; dates are read in
                    // year-month-day hour:minute:second form.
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
                        .fromJson(it.body, object : TypeToken<List<Message>>() {}.type)
                    status = it.status == 200
                }
            } else {
                Response<List<Message>>().apply {
                    message = it.body
                    status = false
                }
            }
        } ?: Response()
    }
}
