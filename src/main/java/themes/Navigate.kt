package themes

import androidx.navigation.NavDirections

/** A navigation the theme store asks its screen to perform. */
data class Navigate(val action: NavDirections)
