package app.prefs

import app.shelf.ShelfItem

/** Stores [value] under the preference's key. */
fun savePreference(preference: ShelfItem, value: Any?) = preference.put(value)

/**
 * Same as savePreference, called on the item.
 */
fun ShelfItem.save(value: Any?) = put(value)
