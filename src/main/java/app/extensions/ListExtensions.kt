package app.extensions

/** Position of this item in [list], -1 when absent. */
fun <T> T.indexIn(list: Array<out T>): Int = list.indexOf(this)
