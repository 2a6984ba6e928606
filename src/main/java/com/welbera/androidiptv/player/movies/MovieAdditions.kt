/*
 * Checks a runtime permission for a fragment and builds the navigation action from the movie
 * player to the movie info screen, carrying the movie id.
 */
package com.welbera.androidiptv.player.movies

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.welbera.androidiptv.R

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.isGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

/** Navigation out of the movie player. */
object MoviePlayerFragmentDirections {
    fun actionShowMovieInfo(movie: Int): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.action_show_movie_info
        // The id goes under the key "movie", so the destination must read the same key.
        override fun getArguments(): Bundle = Bundle().apply { putInt("movie", movie) }
    }
}
