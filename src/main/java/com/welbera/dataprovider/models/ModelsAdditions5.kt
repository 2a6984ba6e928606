package com.welbera.dataprovider.models

// Property names the screens read on AppItem (its fields are private behind getters).
val AppItem.name: String get() = getName()
val AppItem.description: String get() = getDescription()
val AppItem.packageName: String get() = getPackageName()
/**
 * downloadUrl reads getInstallUrl; there is no separate download field.
 */
val AppItem.downloadUrl: String get() = getInstallUrl()

/**
 * episodeNum exactly as the panel sends it, with no offset applied.
 */
val Episode.episodeNumber: Int get() = episodeNum
/** The episode's text; the details header shows it. */
val Episode.Info.description: String? get() = plot
/** Series info carries no separate backdrop; its cover stands in. */
val SeriesInfo.backdropPath: String get() = cover
/** An automated-guide event is described by its title ("Team A vs Team B"). */
val AutoSportsEvent.description: String get() = title
/** A catch-up day menu's id is the day offset (0 today, 1 yesterday, ...). */
val Menu.dayOffset: Int get() = id
/** The favourite's stream or series id. */
val Favorite.itemId: Int get() = reference
