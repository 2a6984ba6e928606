/*
 * Marks messages as read on the backend, either one message or all of them, and returns the parsed
 * reply. updateReadStatus holds the shared mutex for the whole call and chooses the endpoint by
 * the runtime type of messageRef. Both branches handle the reply the same way: a 200 body is
 * parsed as untyped JSON into data, and any other status keeps the raw body as message with status
 * false. A null reply from the api gives a bare Response().
 */
package com.welbera.api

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
import kotlinx.coroutines.sync.withLock

// An Int marks a single message as read; any other value marks all messages as read.
suspend fun UserApi.updateReadStatus(messageRef: Any): Response<Any> {
    return mutex.withLock {
        // Only a boxed Int matches this check; a Long 5L or a String "5" fails it and falls
        // through to the mark-all branch.
        if (messageRef is Int) {
            // The smart cast lets messageRef pass as an Int to updateMessageStatus without an
            // explicit conversion.
            api.updateMessageStatus(api.token, messageRef)?.let {
                if (it.status == 200) {
                    Response<Any>().apply {
                        // TypeToken<Any> leaves the shape to Gson: an object becomes a map, an
                        // array becomes a list, and a number such as 1 becomes 1.0.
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
                            .fromJson(it.body, object : TypeToken<Any>() {}.type)
                        // This is always true here, since the enclosing branch already required
                        // status 200.
                        status = it.status == 200
                    }
                } else {
                    Response<Any>().apply {
                        message = it.body
                        status = false
                    }
                }
            } ?: Response()
        } else {
            // This branch is reached for every non-Int value, and only the api token is sent, with
            // no message id.
            api.updateAllMessageStatus(api.token)?.let {
                if (it.status == 200) {
                    Response<Any>().apply {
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
                            .fromJson(it.body, object : TypeToken<Any>() {}.type)
                        status = it.status == 200
                    }
                } else {
                    // This produces the same failure shape as the single-message branch, so
                    // callers cannot tell from the Response which endpoint failed.
                    Response<Any>().apply {
                        message = it.body
                        status = false
                    }
                }
            } ?: Response()
        }
    }
}
