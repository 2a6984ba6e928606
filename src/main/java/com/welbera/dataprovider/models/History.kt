package com.welbera.dataprovider.models

/** A recently watched movie or series (type); watched is the time in ms. */
data class History(val id: Int, val type: String, val title: String, val cover: String, val watched: Long)
