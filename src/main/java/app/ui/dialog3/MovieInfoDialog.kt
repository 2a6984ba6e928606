/*
 * Fills a fullscreen dialog with a movie's title, summary line, plot, credits and poster from
 * movieInfo. The field must be set before the view is created; when it is null the layout is left
 * unfilled.
 */
package app.ui.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welbera.androidiptv.R
import app.binding.MovieInfoBinding
import app.ui.setHtmlText
import app.ui.viewBinding
import coil.load
import com.welbera.dataprovider.models.MovieInfo

/**
 * MovieInfo Dialog
 */
class MovieInfoDialog : FullscreenDialogFragment() {

    var movieInfo: MovieInfo? = null

    private val binding by viewBinding(MovieInfoBinding::bind)

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
      // Returns the inflated view directly; the binding property is used from onViewCreated.
      return inflater.inflate(R.layout.movie_info_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      binding.apply {
        movieInfo?.let {
          titleText.setText(it.name)
          // Joins three fields with " | "; for example "US", "2010" and "120 min" give "US | 2010
          // | 120 min".
          val genreAndDuration =
            it.country + " | " + it.releasedate + " | " + it.duration
          infoText.setText(genreAndDuration)
          plotText.setText(it.plot)

          // Each label is bold through HTML, and the value is placed in the same HTML string as it
          // is.
          txtCast.setHtmlText("<b>Cast:</b> ${it.cast}")
          txtGenre.setHtmlText("<b>Genre:</b> ${it.genre}")
          txtDirector.setHtmlText("<b>Director:</b> ${it.director}")
          // Coil loads the poster in the background and sets it on the image view.
          imgPoster.load(it.movieImage)
        }
      }
    }
  }
