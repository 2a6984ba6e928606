package com.welbera.dataprovider.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * An episode as the series info lists it. seriesId, status, position and duration are not
 * server fields: they come from the local watch status.
 */
data class Episode(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("episode_num") val episodeNum: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("container_extension") val containerExtension: String? = null,
    @SerializedName("info") val info: Info? = null,
    @SerializedName("season") val seasonNumber: Int = 0,
    var seriesId: Int = 0,
    var status: String = "",
    var position: Long = 0L,
    var duration: Long = 0L
) : Parcelable {
    /**
     * season and seasonIndex both read seasonNumber, the server's season field.
     */
    val episodeId: Int get() = id
    val season: Int get() = seasonNumber
    val seasonIndex: Int get() = seasonNumber

    /**
     * Fields are read in writeToParcel's order, with a 0/1 flag before the info fields. title and
     * status are non-null, so !! holds for parcels this class wrote.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 1) Info(parcel.readString(), parcel.readString(), parcel.readInt()) else null,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong()
    )

    /** Write order must match the Parcel constructor. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(episodeNum)
        parcel.writeString(title)
        parcel.writeString(containerExtension)
        // Without this flag a reader could not tell whether the three info fields follow.
        parcel.writeInt(if (info == null) 0 else 1)
        info?.let {
            parcel.writeString(it.imageUrl)
            parcel.writeString(it.plot)
            parcel.writeInt(it.duration)
        }
        parcel.writeInt(seasonNumber)
        parcel.writeInt(seriesId)
        parcel.writeString(status)
        parcel.writeLong(position)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Episode> {
        override fun createFromParcel(parcel: Parcel): Episode = Episode(parcel)

        override fun newArray(size: Int): Array<Episode?> = arrayOfNulls(size)
    }

    /** Stream details of an episode; duration is in seconds. */
    data class Info(
        @SerializedName("movie_image") val imageUrl: String? = null,
        @SerializedName("plot") val plot: String? = null,
        @SerializedName("duration_secs") val duration: Int = 0
    ) {
        /** The server sends an empty array instead of an object when it has no details. */
        class Deserializer : JsonDeserializer<Info> {
            /**
             * Anything but an object, an empty array included, gives null info instead of a parse
             * error. A new Gson is used, so adapters registered elsewhere do not apply here.
             */
            override fun deserialize(
                json: JsonElement?,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): Info? = json?.takeIf { it.isJsonObject }?.let { Gson().fromJson(it, Info::class.java) }
        }
    }

    /**
     * Reads episodes grouped by season, as an object keyed by season number or as an array of
     * arrays, or given as one flat array, into a single list.
     */
    class ListDeserializer : JsonDeserializer<List<Episode>> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): List<Episode>? {
            // A JSON null gives a null list, not an empty one.
            json ?: return null
            // Example: {"1":[e1,e2],"2":[e3]} and [[e1,e2],[e3]] both give [e1,e2,e3], and a
            // scalar gives an empty list. Season order follows key order in the JSON, not the
            // numeric value of the keys.
            val groups = when {
                json.isJsonObject -> json.asJsonObject.entrySet().map { it.value }
                json.isJsonArray -> json.asJsonArray.toList()
                else -> emptyList()
            }
            // Entries that are not objects are dropped. Given a context, its registered adapters
            // apply; otherwise a plain Gson is used.
            return groups.flatMap { if (it.isJsonArray) it.asJsonArray.toList() else listOf(it) }
                .filter { it.isJsonObject }
                .map { context?.deserialize<Episode>(it, Episode::class.java) ?: Gson().fromJson(it, Episode::class.java) }
        }
    }
}
