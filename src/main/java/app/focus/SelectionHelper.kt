package app.focus

/** Something that selects an item by its position (SelectItemTask kind 0). */
object SelectionHelper {
    fun interface Callback {
        /**
         * A fun interface, so a lambda taking the position can stand in for it.
         */
        fun select(position: Int)
    }
}
