/*
 * Carries one navigation request: fragment classes with argument bundles for the navigation and
 * content panes, plus back-stack and focus flags.
 */
package app.navigation

import android.os.Bundle

data class NavigationEvent(
    val navigationFragment: Pair<Class<out androidx.fragment.app.Fragment>?, Bundle?>,
    val contentFragment: Pair<Class<out androidx.fragment.app.Fragment>?, Bundle?>,
    val addToBackStack: Boolean,
    val focusContent: Boolean = false
) {
    val navigation get() = navigationFragment
    val content get() = contentFragment
    /**
     * Returns the same pair as content.
     */
    val destination get() = contentFragment
}
