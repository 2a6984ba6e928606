package app.common

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.fragment.app.Fragment

/** An event for the main screen about one item (a theme picked in the store, by its id). */
data class AppEvent(val id: Int, val extra: Any?)

/** True on a TV (leanback) device. */
fun Fragment.isTvDevice(): Boolean =
    (requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
