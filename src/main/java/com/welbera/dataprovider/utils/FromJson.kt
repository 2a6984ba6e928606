package com.welbera.dataprovider.utils

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo

/** Parses a JSON answer with the same adapters as the AppApi calls. */
inline fun <reified T> String.fromJson(): T = GsonBuilder()
    .registerTypeAdapter(Long::class.java, LongTypeAdapter())
    .registerTypeAdapter(FromJsonGson1().type, Season.Deserializer())
    .registerTypeAdapter(FromJsonGson2().type, Episode.ListDeserializer())
    .setDateFormat("yyyy-MM-dd HH:mm:ss")
    .registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
    .registerTypeAdapter(MovieInfo::class.java, MovieInfo.Desrializer())
    .create()
    .fromJson(this, object : TypeToken<T>() {}.type)
