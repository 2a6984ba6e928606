/*
 * Navigation arguments for the series player: an array of episodes, a start index (default 0) and
 * a resume flag (default true). fromBundle reads them from a Bundle. Only episodes is required,
 * and a missing or null value throws IllegalArgumentException.
 */
package app.series2

import android.os.Bundle
import com.welbera.dataprovider.models.Episode
import androidx.navigation.NavArgs

data class SeriesPlayerFragmentArgs(
    val episodes: Array<Episode>,
    val index: Int = 0,
    val resume: Boolean = true,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SeriesPlayerFragmentArgs {
            // The class loader is set before reading so the Parcelable Episode entries can be
            // unparcelled.
            bundle.classLoader = SeriesPlayerFragmentArgs::class.java.classLoader
            val __episodes: Array<Episode>
            if (bundle.containsKey("episodes")) {
                // Each element of the Parcelable array is cast to Episode, so an element of any
                // other type throws ClassCastException. The result is a new Array<Episode>.
                val episodes = bundle.getParcelableArray("episodes")?.let {array->
                    array.toList()
                }?.let {tArrayList->
                    arrayListOf<Episode>().let { sathi->
                        tArrayList.forEach { sathi.add(it as Episode) }
                        sathi.toTypedArray()
                    }
                } ?: throw IllegalArgumentException("Argument \"episodes\" is marked as non-null but was passed a null value.")
                __episodes = episodes
            } else {
                throw IllegalArgumentException("Required argument \"episodes\" is missing and does not have an android:defaultValue")
            }
            // An absent index or resume falls back to the constructor defaults, 0 and true.
            return SeriesPlayerFragmentArgs(
                __episodes,
                if (bundle.containsKey("index")) bundle.getInt("index") else 0,
                if (bundle.containsKey("resume")) bundle.getBoolean("resume") else true,
            )
        }
    }
}
