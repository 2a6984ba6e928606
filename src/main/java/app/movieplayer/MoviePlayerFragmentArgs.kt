/*
 * Builds the player screen's navigation arguments from a Bundle, using the constructor's defaults
 * when a key is missing: movie -1 and resume true.
 */
package app.movieplayer

import android.os.Bundle
import androidx.navigation.NavArgs

data class MoviePlayerFragmentArgs(
    val movie: Int = -1,
    val resume:Boolean = true
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MoviePlayerFragmentArgs {
            bundle.classLoader = MoviePlayerFragmentArgs::class.java.classLoader
            val movie: Int
            val resume: Boolean
            // The key check is needed because Bundle.getInt returns 0 for a missing key, not -1.
            if (bundle.containsKey("movie")) {
                movie = bundle.getInt("movie")
            } else {
                movie = -1
            }
            if (bundle.containsKey("resume")) {
                resume = bundle.getBoolean("resume")
            } else {
                resume = true
            }
            return MoviePlayerFragmentArgs(movie, resume)
        }
    }
}
