package app.settings.models

import androidx.paging.PagingData

/**
 * Represents a row-item in a list
 */
data class Row(
    val id: Int,
    val title: String,
    val height: Int,
    val items: PagingData<out Any>
) {
    /**
     * Creates a row with zero height and no items.
     */
    constructor(id: Int, title: String) : this(id, title, 0, PagingData.empty())
}
