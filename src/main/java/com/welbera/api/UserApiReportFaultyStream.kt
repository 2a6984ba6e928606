/*
 * Sends a problem report about one stream to the backend and returns the server's reply as a list.
 * The report is first serialized to JSON with its own Gson setup, then sent with the api token and
 * stream id while the shared mutex is held. A 200 reply is parsed as a list of untyped values, any
 * other status keeps the raw body in message, and a null reply gives a bare Response().
 */
package com.welbera.api

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Report
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.BooleanTypeAdapter
import com.welbera.dataprovider.utils.FromJsonGson1
import com.welbera.dataprovider.utils.FromJsonGson2
import com.welbera.dataprovider.utils.LongTypeAdapter
import com.welbera.dataprovider.utils.ToJsonGson1
import com.welbera.dataprovider.utils.ToJsonGson2
import kotlinx.coroutines.sync.withLock

suspend fun UserApi.reportFaultyStream(streamId: String, report: Report): Response<List<Any>> {
    return mutex.withLock {
        // This local string shadows the report parameter, so from here on report means the JSON
        // text that is sent, not the Report object.
        val report = GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapter(
                ToJsonGson1().type,
                Season.Deserializer()
            )
            .registerTypeAdapter(
                ToJsonGson2().type,
                Episode.ListDeserializer()
            )
            .registerTypeAdapter(
                Boolean::class.java,
                BooleanTypeAdapter()
            )
            .registerTypeAdapter(
                MovieInfo::class.java,
                MovieInfo.Desrializer()
            )
            .create()
            .toJson(report)
        api.reportStream(api.token,streamId,  report)?.let {
            if (it.status == 200) {
                Response<List<Any>>().apply {
                    // With List<Any>, Gson picks the element types itself: objects become maps,
                    // arrays become lists and JSON numbers become doubles, so an element 5 comes
                    // back as 5.0.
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
                        .fromJson(it.body, object : TypeToken<List<Any>>() {}.type)
                    status = it.status == 200
                }
            } else {
                // The body is kept verbatim and unparsed so callers can show the server's error
                // text; a 500 reply, for example, leaves data unassigned here and sets status to
                // false.
                Response<List<Any>>().apply {
                    message = it.body
                    status = false
                }
            }
        } ?: Response()
    }
}
