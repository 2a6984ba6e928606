/*
 * Routes one callback value to one of eight UI targets, chosen by the kind fixed at construction.
 * The target and the value are both cast unchecked, so the kind, the target type and the value
 * type must agree, or invoke throws ClassCastException. Kind 0 fills the login screen from a user
 * config, including a QR bitmap. The other kinds forward to a fragment method, set subtitle text,
 * replace the favorites list or show a recording's status. Any kind other than 0 to 6, including a
 * negative one, falls through to the series branch.
 */
package app.login.callbacks

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import app.binding.MoviePlayerBinding
import app.details.AppDetailsFragment
import app.movies.MoviesFragment
import app.qr.QrEncoder
import app.recording.RecordingFragment
import app.series.SeriesFragment
import coil.load
import com.google.zxing.BarcodeFormat
import com.welbera.androidiptv.login.LoginFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.UserConfig
import com.welbera.recording.db.Recording
import com.welbera.dataprovider.models.FavoriteWithData as FavoriteItem
import ui.favorites.FavoritesFragment
import java.util.Locale

class DispatchCallback(private val kind: Int, private val target: Any) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as LoginFragment
                // A null config is allowed: the logo and QR loads then receive null, and the
                // status text becomes empty.
                val config = value as UserConfig?

                fragment.binding.logoImage.load(config?.logoUrl()){
                    // Asks the image loader to load the logo at 300 by 200 rather than at its
                    // source size.
                    size(300, 200)
                }
                // A bitmap is built only when QR content exists; otherwise the let block yields
                // null and null is passed to load.
                fragment.binding.iconImage.load(config?.qrContent()?.let { content ->
                    val writer = QrEncoder()
                    val bitMatrix = try {
                        writer.encode(content, BarcodeFormat.QR_CODE)
                    } catch (e: IllegalArgumentException) {
                        // Content that cannot be encoded leaves the QR image empty
                        return@let null
                    }
                    val width = bitMatrix.width
                    val height = bitMatrix.height
                    // One ARGB int per module, stored row by row at y * width + x; for example, in
                    // a 25-wide matrix, module (3, 2) lands at index 53.
                    val pixels = IntArray(width * height)
                    for (y in 0 until height) {
                        val offset = y * width
                        for (x in 0 until width) {
                            pixels[offset + x] =
                                if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                        }
                    }
                    // The stride equals the width, so setPixels copies the whole array into the
                    // bitmap with no padding.
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        .apply { setPixels(pixels, 0, width, 0, 0, width, height) }
                })
                fragment.binding.statusText.text = config?.message() ?: ""
            }
            1 -> {
                val fragment = target as AppDetailsFragment
                val theme = value as AppTheme
                fragment.showThemeDialog(theme)
            }
            2 -> {
                val playerBinding = target as MoviePlayerBinding
                val currentSubtitle = value as String
                playerBinding.movieController.binding.subtitles.apply {
                    // Blank text, including whitespace only, hides the subtitle view instead of
                    // showing an empty box.
                    visibility = if (currentSubtitle.isBlank()) View.GONE else View.VISIBLE
                    text = currentSubtitle
                }
            }
            3 -> {
                val fragment = target as FavoritesFragment
                val favorites = value as List<FavoriteItem>
                fragment.adapter.apply {
                    // Clearing before adding replaces the list rather than appending to it, and
                    // notifyDataSetChanged then redraws every row.
                    items.clear()
                    items.addAll(favorites)
                    notifyDataSetChanged()
                }
            }
            4 -> {
                val fragment = target as MoviesFragment
                val selectedMovie = value as MovieResult
                fragment.showMovieMenu(selectedMovie, true)
            }
            5 -> {
                val controller = target as MovieController
                val v = value as View
                controller.onAudio()
            }
            6 -> {
                val recordingFragment = target as RecordingFragment
                val item = value as Recording
                // trySend returns at once without suspending, so the status update below runs
                // whether or not the channel took the item.
                recordingFragment.recordingViewModel.actorChannel.trySend(item)
                recordingFragment.binding.statusView.apply {
                    isVisible = true
                    // Upper-cases only the first character under the default locale; for example,
                    // "recording" becomes "Recording", and an empty status stays empty.
                    text = item.status.replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    }
                }
            }
            else -> {
                // Reached by every kind not matched above, not only by 7.
                val fragment = target as SeriesFragment
                val selectedSeries = value as SeriesResult
                fragment.showSeriesMenu(selectedSeries, true)
            }
        }
    }
}
