package com.welbera.dataprovider.models

/** A movie row read together with its favourite flag and watch status. */
class MovieResult(
    var isFavorite: Boolean = false,
    var status: String? = null,
    var position: Long? = null
) : Movie()
