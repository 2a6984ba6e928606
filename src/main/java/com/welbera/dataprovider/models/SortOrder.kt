/*
 * Closed set of sort orders whose toString renders a field name followed by ASC or DESC. Ascending
 * and Descending take a property reference and keep only its name, so renaming the property
 * changes the emitted text. Movies and Shows group the fixed choices for each content type.
 */
package com.welbera.dataprovider.models

import kotlin.reflect.KProperty

sealed class SortOrder(private var field: String, private var isDescending: Boolean) {

    @Suppress("FunctionName")
    object Default: SortOrder("", false)

    open class Ascending(field: KProperty<*>): SortOrder(field.name, false)
    open class Descending(field: KProperty<*>): SortOrder(field.name, true)

    object Movies {
        @Suppress("ClassName")
        object DateAdded: Descending(Movie::added)
        @Suppress("ClassName")
        object AtoZ: Ascending(Movie::name)
        @Suppress("ClassName")
        object ZtoA: Descending(Movie::name)
    }

    object Shows {
        @Suppress("ClassName")
        object DateAdded: Descending(Series::lastModified)
        @Suppress("ClassName")
        object AtoZ: Ascending(Series::name)
        @Suppress("ClassName")
        object ZtoA: Descending(Series::name)
    }

    override fun toString(): String {
        // A blank field marks Default, which yields an empty string; Movies.AtoZ yields "name ASC"
        // and Shows.DateAdded yields "lastModified DESC".
        return if (field.isNotBlank()) {
            val order = if (isDescending) "DESC" else "ASC"
            "$field $order"
        } else ""
    }
}
