/*
 * Parses a series detail response whose info, episodes and seasons sit side by side at the top
 * level. The Deserializer copies episodes and seasons into the info object and then parses it with
 * a Gson that has the Season and Episode adapters registered. After parsing, seasons is rebuilt
 * from the episodes' season numbers, which replaces whatever the seasons JSON produced.
 */
package com.welbera.dataprovider.models

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * This class holds information about a TV Series.
 * Here the plot, name & info is of a single series.
 *
 * Meanwhile, the Episodes array holds the list of all episodes &
 * the Season data holds the seasons of the series
 *
 */
class SeriesInfo {
    @SerializedName("category_id")
    var categoryId: Int = 0

    @SerializedName("episode_run_time")
    var episodeRunTime: Int = 0

    var isFavorite: Boolean = false

    @SerializedName("last_modified")
    var lastModified: Long = 0

    @SerializedName("rating")
    var rating: Double = 0.0

    @SerializedName("seasons_count")
    var seasonCount: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("cover")
    var cover: String = ""

    @SerializedName("plot")
    var plot: String = ""

    @SerializedName("cast")
    var cast: String = ""

    @SerializedName("director")
    var director: String = ""

    @SerializedName("genre")
    var genre: String = ""

    @SerializedName("releaseDate")
    var releaseDate: String = ""

    @SerializedName("youtube_trailer")
    var trailer: String = ""

    @SerializedName("episodes")
    var episodes: List<Episode>? = arrayListOf()

    @SerializedName("seasons")
    var seasons: Map<String, Season>? = hashMapOf()

    class Deserializer : JsonDeserializer<SeriesInfo> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SeriesInfo? {
            // A null element yields null rather than a SeriesInfo.
            json ?: return null
            val infoJson: JsonElement? = json.asJsonObject["info"]
            val episodesJson: JsonElement? = json.asJsonObject["episodes"]
            val seasonsJson: JsonElement? = json.asJsonObject["seasons"]

            // Copying the top-level arrays into info lets one fromJson call fill both fields. A
            // missing array is added as JSON null, so that field parses to null.
            infoJson?.asJsonObject?.add("episodes", episodesJson ?: JsonNull.INSTANCE)
            infoJson?.asJsonObject?.add("seasons", seasonsJson ?: JsonNull.INSTANCE)

            // Gson uses a registered adapter only for the exact type, so the tokens spell out the
            // field types without wildcards.
            val gson = GsonBuilder()
                .registerTypeAdapter(object : TypeToken<Map<String, @JvmSuppressWildcards Season>>() {}.type, Season.Deserializer())
                .registerTypeAdapter(
                    object : TypeToken<List<@JvmSuppressWildcards Episode>>() {}.type,
                    Episode.ListDeserializer()
                )
                .registerTypeAdapter(Episode.Info::class.java, Episode.Info.Deserializer())
                .create()

            // Without an info object, fromJson returns null and the !! throws a
            // NullPointerException.
            val info = gson.fromJson(infoJson, SeriesInfo::class.java)!!
            // One Season is built per distinct episode season number, keyed by that number as a
            // string. For example, episodes in seasons 0, 1, 1, 2 give keys "0", "1" and "2". Null
            // episodes give an empty map.
            info.seasons =
                info.episodes?.distinctBy { it.seasonNumber }?.map {
                    // TODO: What if the order of seasons is like "1, 4, 3, 2, ..."!
                    val number = it.seasonNumber
                    // Numbers 0 and below are named "Season Specials", while 3 becomes "Season 3".
                    val label = if (number > 0) number else "Specials"
                    // Only the name, id and number are set, and the id is the season number. All
                    // other fields, including episodes, keep their defaults.
                    return@map Season(
                        name = "Season $label",
                        seasonId = it.seasonNumber,
                        seasonNumber = it.seasonNumber
                    )
                }?.associateBy { it.seasonId.toString() } ?: hashMapOf()

            return info
        }
    }
}
