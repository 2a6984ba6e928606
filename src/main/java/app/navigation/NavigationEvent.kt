package app.navigation

import android.os.Bundle

/**
 * Each Pair holds a fragment class and its optional arguments; focusContent defaults to false.
 */
data class NavigationEvent(
    val navigationFragment: Pair<Class<out i0.k>, Bundle?>,
    val contentFragment: Pair<Class<out i0.k>, Bundle?>,
    val addToBackStack: Boolean,
    val focusContent: Boolean = false
)
