/*
 * Builds context-menu entries that expose their id and title through the Menu interface, with
 * optional children or a click action.
 */
package app.settings.models

import com.welbera.dataprovider.models.Menu

/**
 * Represents a context-menu item
 */
data class ContextMenu(override val id: Int,
                       override val title: String,
                       val subMenu: Collection<Menu> = ArrayList(),
                       val clickAction: ((ContextMenu) -> Unit)? = null

) : Menu {
    override val menuId get() = id
    override val menuTitle get() = title

    /**
     * Each secondary constructor fills in the other field with a default: an empty child list
     * here, or no action below.
     */
    constructor(id: Int, title: String, action: (ContextMenu) -> Unit) : this(id, title, ArrayList(), action)
    constructor(id: Int, title: String, children: Collection<Menu>) : this(id, title, children, null)
}
