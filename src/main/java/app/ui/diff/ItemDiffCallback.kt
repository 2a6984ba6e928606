/*
 * Provides item identity and content checks for list diffing. An identity function set through the
 * configuring constructor replaces the built-in rules. Otherwise identity is chosen by the runtime
 * class of both items, and content equality always comes from equals.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import app.settings.models.Row
import app.settings.models.SettingItem
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppNotification
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Message
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.SearchResult
import com.welbera.dataprovider.models.Series
import com.welbera.recording.db.Recording

class ItemDiffCallback<T : Any>() : DiffUtil.ItemCallback<T>() {
    /**
     * Null until areItemsTheSame(block) is called; once set, it decides identity for every pair.
     */
    private var sameItems: ((T, T) -> Boolean)? = null

    /** A callback whose item identity is given by [config] (`areItemsTheSame { a, b -> ... }`). */
    constructor(config: ItemDiffCallback<T>.() -> Unit) : this() {
        // config runs with this instance as receiver, so calling areItemsTheSame inside it stores
        // the block.
        config()
    }

    fun areItemsTheSame(block: (T, T) -> Boolean) {
        sameItems = block
    }

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        sameItems?.let { return it(oldItem, newItem) }
        return when {
            // Both items must be the same listed type; mixed types, e.g. a Movie and a Series, or
            // any unlisted type are never the same item.
            oldItem is Channel && newItem is Channel ->
                oldItem.id == newItem.id
            oldItem is Movie && newItem is Movie ->
                oldItem.id == newItem.id
            oldItem is AppNotification && newItem is AppNotification ->
                oldItem.id == newItem.id
            oldItem is Series && newItem is Series ->
                oldItem.seriesId == newItem.seriesId
            oldItem is Episode && newItem is Episode ->
                oldItem.id == newItem.id
            oldItem is AppItem && newItem is AppItem ->
                oldItem.getId() == newItem.getId()
            oldItem is Menu && newItem is Menu ->
                oldItem.id == newItem.id
            // Search results match only when both id and type agree, so the same id under two
            // types counts as two items.
            oldItem is SearchResult && newItem is SearchResult ->
                oldItem.id == newItem.id && oldItem.type == newItem.type
            oldItem is SettingItem && newItem is SettingItem ->
                oldItem.id == newItem.id
            oldItem is Recording && newItem is Recording ->
                oldItem.id == newItem.id
            oldItem is Message && newItem is Message ->
                oldItem.id == newItem.id
            oldItem is Row && newItem is Row ->
                oldItem.id == newItem.id
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        // Relies on the equals of T: for data classes every constructor property must match, and
        // types without their own equals compare by reference.
        return oldItem == newItem
    }
}
