/*
 * Team record read by Gson, with publicly readable id, name and flag and private creation and
 * update timestamps. All five fields take part in equality and hashing, so the same id with a
 * different updatedAt compares unequal.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

import java.util.Date

class SportsTeam {
    var id: Int = 0
        private set
    var name: String = ""
        private set
    var flag: String = ""
        private set
    @SerializedName("created_at")
    private val createdAt: Date = Date()
    @SerializedName("updated_at")
    private val updatedAt: Date = Date()

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + flag.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SportsTeam) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (flag != other.flag) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    override fun toString(): String {
        return "SportsTeam(id=$id, name=$name, flag=$flag, createdAt=$createdAt, updatedAt=$updatedAt)"
    }
}
