package app.settings.models

import com.welbera.dataprovider.models.Menu

/**
 * Represents a context-menu item
 */
data class ContextMenu(override val menuId: Int,
                       override val menuTitle: String,
                       val subMenu: Collection<Menu> = ArrayList(),
                       val clickAction: ((ContextMenu) -> Unit)? = null

) : Menu
