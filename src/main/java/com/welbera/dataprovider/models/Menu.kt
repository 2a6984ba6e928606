package com.welbera.dataprovider.models

/**
 * An entry of a menu list. Implementations give either menuId/menuTitle (ContextMenu, MenuItem)
 * or seasonIndex/name (Season); the other names read the same values.
 */
interface Menu {
    /**
     * Each pair's getters read each other, so an implementation that overrides neither of a pair
     * loops until StackOverflowError.
     */
    val menuId: Int get() = seasonIndex
    val menuTitle: String get() = name
    val seasonIndex: Int get() = menuId
    val name: String get() = menuTitle
    val id: Int get() = menuId
    val title: String get() = menuTitle
}
