package com.welbera.dataprovider.models

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * Details of a movie. status, position and isFavorite are not server fields: they come from the
 * local watch status and favourites.
 */
class MovieInfo {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("movie_image")
    var movieImage: String? = null

    @SerializedName("backdrop_path")
    var backdropPath: String? = null

    @SerializedName("plot")
    var plot: String? = null

    @SerializedName("cast")
    var cast: String? = null

    @SerializedName("director")
    var director: String? = null

    @SerializedName("genre")
    var genre: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("releasedate")
    var releasedate: String? = null

    /** Seconds. */
    @SerializedName("duration_secs")
    var duration: Int? = null

    @SerializedName("rating")
    var rating: String? = null

    /**
     * These keep their defaults after parsing until the local watch status and favourites are
     * applied.
     */
    var status: String = ""
    var position: Long = 0L
    var isFavorite: Boolean = false

    /**
     * The details sit in the "info" object (an empty array when the server has none), and
     * backdrop_path is a list of images of which the first is kept.
     */
    class Desrializer : JsonDeserializer<MovieInfo> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): MovieInfo? {
            // A null element yields no MovieInfo at all.
            json ?: return null
            // Anything but an object under "info" becomes an empty object. The [] case then parses
            // to a MovieInfo with only defaults instead of failing.
            val info = json.asJsonObject["info"]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            // The array is replaced in place by its first image; an empty array becomes JSON null,
            // so backdropPath stays null.
            info["backdrop_path"]?.takeIf { it.isJsonArray }?.asJsonArray?.let {
                info.add("backdrop_path", it.firstOrNull() ?: JsonNull.INSTANCE)
            }
            // A plain Gson is used because handing MovieInfo back to the context would call this
            // deserializer again.
            return Gson().fromJson(info, MovieInfo::class.java)
        }
    }

    /** YouTube id of the trailer. */
    @SerializedName("youtube_trailer")
    var trailer: String? = null
}
