package com.welbera.dataprovider.models

/** The saved watch position (ms) under the name the UI reads. */
val Episode.lastPosition: Long get() = position

/** The player activity under the name the launchers read. */
val PlayerItem.clsName: String? get() = activityName

/** A VPN server is shown (and its profile named) by its location. */
val VpnServer.name: String get() = location

/** The app-settings part of the portal config (flattened into UserConfig here). */
val UserConfig.settings: UserConfig get() = this

/** The episode's watch state ("watching", "watched") under the name the menus read. */
val Episode.watchStatus: String get() = status

/** The poster (stream icon) of a movie. */
val Movie.posterUrl: String? get() = streamIcon

/** The poster (stream icon) of a movie under its card name. */
val Movie.poster: String? get() = streamIcon

/** History and app cards show these as their image and title. */
val History.image: String get() = cover
/**
 * Each access calls the AppItem getter again, so cards always show the item's current banner and
 * name.
 */
val AppItem.image: String get() = getBanner()
val AppItem.title: String get() = getName()

/** A trending item of a home row. */
data class Trending(val image: String? = null, val title: String? = null)

/** A portal notification shown as a home-row card. */
data class AppNotification(val id: Int = 0, val image: String? = null, val title: String? = null)

/** Category fields under the names the lock-categories screen uses. */
fun Category.getName(): String = categoryName
fun Category.isLocked(): Boolean = locked
/**
 * Setting order writes straight into categoryOrder on the Category itself; saving the change is
 * left to the caller.
 */
var Category.order: Int
    get() = categoryOrder
    set(value) { categoryOrder = value }
