package com.welbera.dataprovider.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * This is the Model class for Season of a TV Series
 */
data class Season(
    // How the tag is named on the server
    @SerializedName("air_date")
    val airDate: String = "",

    @SerializedName("episode_count")
    var episodeCount: Int = 0,

    @SerializedName("id")
    val seasonId: Int = 0,

    @SerializedName("name")
    override val name: String = "",

    @SerializedName("overview")
    val overview: String = "",

    @SerializedName("season_number")
    val seasonNumber: Int = 0,

    @SerializedName("cover")
    val cover: String = "",

    @SerializedName("cover_big")
    val coverBig: String = "",

    /**
     * Episodes belonging to this season
     */
    @Volatile
    var episodes: ArrayList<Episode> = arrayListOf(),
) : Menu, Parcelable {
    override val seasonIndex: Int
        get() = seasonNumber

    /**
     * A null string written by writeToParcel is read back as an empty string, since every string
     * field here is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        ArrayList<Episode>().apply {
            // Reads the count written by writeToParcel, then that many episodes; a negative count
            // reads none.
            repeat(parcel.readInt()) {
                add(Episode.CREATOR.createFromParcel(parcel))
            }
        }
    )

    /**
     * Write order must match the Parcel constructor field for field, or every later value is read
     * into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(airDate)
        parcel.writeInt(episodeCount)
        parcel.writeInt(seasonId)
        parcel.writeString(name)
        parcel.writeString(overview)
        parcel.writeInt(seasonNumber)
        parcel.writeString(cover)
        parcel.writeString(coverBig)
        // Size goes before the episodes so the reader knows how many to recreate.
        parcel.writeInt(episodes.size)
        episodes.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Season> {
        override fun createFromParcel(parcel: Parcel): Season = Season(parcel)

        override fun newArray(size: Int): Array<Season?> = arrayOfNulls(size)
    }

    /**
     * Reads seasons given either as a JSON array, keyed here by season number,
     * or as a JSON object already keyed by the server.
     */
    class Deserializer : JsonDeserializer<Map<String, Season>> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Map<String, Season>? {
            // A null element returns null, not an empty map.
            return json?.let {
                val map = hashMapOf<String, Season>()

                // Any other element, such as a JSON null or primitive, yields an empty map rather
                // than null.
                if (it is JsonArray) {
                    // Here we deserialize the Seasons Array
                    val seasons =
                        Gson().fromJson<Array<Season>>(
                            it.toString(),
                            object : TypeToken<Array<Season>>() {}.type
                        )
                    // Seasons sharing a number overwrite each other, so only the last one in the
                    // array is kept.
                    seasons.forEach { season ->
                        map[season.seasonNumber.toString()] = season
                    }
                } else if (it is JsonObject) {
                    val seasons =
                        Gson().fromJson<Map<String, Season>>(
                            it.toString(),
                            object : TypeToken<Map<String, Season>>() {}.type
                        )
                    // Keys from the server are kept as given, not rebuilt from season numbers.
                    map.putAll(seasons)
                }
                return@let map
            }
        }
    }
}
