package app.settings.models

import v1.w0_2

/**
 * Represents a row-item in a list
 */
data class Row(
    val id: Int,
    val title: String,
    val height: Int,
    val items: w0_2<out Any>
) {
    /**
     * Creates a row with zero height and no items.
     */
    constructor(id: Int, title: String) : this(id, title, 0, w0_2.a())
}
