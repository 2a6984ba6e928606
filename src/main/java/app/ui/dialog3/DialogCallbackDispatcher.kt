package app.ui.dialog3

import app.settings.models.ContextMenu

/** Kind 0: passes the item picked in a nested menu on to its parent menu [dialog]. */
class DialogCallbackDispatcher(private val kind: Int, private val dialog: ContextMenuDialog) : (ContextMenu) -> Any? {
    /**
     * Returns null when the parent menu has no primary action set.
     */
    override fun invoke(item: ContextMenu): Any? = dialog.onPrimaryAction?.invoke(item)
}
