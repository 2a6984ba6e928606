/*
 * A supplier picked by mode: 0 logs that programmes were updated and returns Unit; any other mode
 * returns the preview details child fragment, throwing if none is found.
 */
package player.preview

import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import app.converters.logDebug

class PreviewFragmentSupplier(
    val fragment: LivePlayerFragment,
    val mode: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                logDebug(fragment, "Programs Updated")
                Unit
            }
            else -> {
                fragment.childFragmentManager.findFragmentById(R.id.preview_details_fragment)!!
            }
        }
    }
}
