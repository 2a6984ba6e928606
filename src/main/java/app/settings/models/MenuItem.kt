package app.settings.models

import com.welbera.dataprovider.models.Menu

/**
 * Represents a menu item
 */
data class MenuItem(override val menuId: Int,
                    override val menuTitle: String
) : Menu
