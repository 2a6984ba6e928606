/*
 * Holds one search hit; the data-class equals still compares all four fields, while hashCode and
 * toString are overridden to put id first.
 */
package com.welbera.dataprovider.models

data class SearchResult(
    val name: String,
    val id: Int,
    val cover: String?,
    val type: String
) {
    // Hashed and printed id first, unlike the constructor order
    override fun hashCode(): Int {
        // Each field is folded in as 31 * result plus its hash, with a null cover counting as 0.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String =
        "SearchResult(id=$id, name=$name, cover=$cover, type=$type)"
}
