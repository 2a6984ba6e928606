package com.welbera.dataprovider.models

import java.util.Date

/** When a favourite was last changed (its order, by the favourites screen). */
var Favorite.date: Date
    get() = updatedAt
    set(value) {
        // Setting date overwrites updatedAt; a favourite has no separate date field.
        updatedAt = value
    }

/** The favourite's item: the id of the channel, movie or series it points at. */
val Favorite.data: Int get() = reference

/** Days of catch-up the channel keeps. */
val Channel.archiveDays: Int get() = tvArchiveDuration
