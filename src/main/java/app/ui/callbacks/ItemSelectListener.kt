package app.ui.callbacks

import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Menu

// Empty handlers; only the item type is checked
class ItemSelectListener(private val kind: Int) : (Any?) -> Unit {
    /**
     * Each cast fails at once if the caller passes the wrong item type.
     */
    override fun invoke(item: Any?) {
        when (kind) {
            0 -> item as Category
            1 -> item as Menu
            else -> item as String
        }
    }
}
