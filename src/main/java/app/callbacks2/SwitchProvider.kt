/*
 * Answers a no-argument callback with a value chosen by branch number, casting target to the type
 * each branch needs. Most branches only look something up: a parent fragment, a theme directory, a
 * new DetailsBinding, an ItemTouchHelper around the favorites drag callback, a series argument, or
 * a repository listing. Branch 5 restarts series playback, and the fallback adds a
 * FilePickerFragment to the settings child manager. Those two return Unit.
 */
package app.callbacks2

import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.DetailsBinding
import app.converters.buildSeriesUrl
import app.filepicker.FilePickerFragment
import guide.GuideFragment
import app.navigation.NavigationFragment
import app.recording.RecordingViewModel
import app.seasons.SeasonsNavigationFragment
import settings.SettingsFragment
import app.themes.preview.ThemePreviewDialog
import app.themes.preview.AppThemes
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import java.io.File
import ui.favorites.FavoritesFragment

/** Shared no-argument callback over any target; [branch] selects the action. */
class SwitchProvider(
    val branch: Int,
    val target: Any
) : () -> Any? {
    override fun invoke(): Any? {
        when (branch) {
            0 -> { val f = target as SportsFragment; return f.requireParentFragment() }
            1 -> { val f = target as ThemePreviewDialog; return AppThemes.getThemeDir(f.requireContext(), f.appTheme) }
            2 -> { val f = target as CatchupPlayerFragment; return DetailsBinding.inflate(f.layoutInflater) }
            3 -> { val f = target as FavoritesFragment; return FavoritesFragment.DragCallback(f).let(::ItemTouchHelper) }
            4 -> { val f = target as GuideFragment; return f.requireParentFragment() }
            5 -> { val f = target as SeriesPlayerFragment
                // Without a user or a server the branch returns Unit early, so playback is not
                // restarted.
                val u = f.viewModel.session.getUser() ?: return Unit
                val s = f.viewModel.session.getServer() ?: return Unit
                val episode = f.viewModel.playerData.value.getCurrentEpisode()
                if (episode != null) {
                    val url = buildSeriesUrl(episode, u, s)
                    // The current episode is started again at the player's current position, with
                    // exitRequested set to true just before.
                    f.exitRequested = true; f.startPlayback(episode.id, url, f.player.position, true)
                }
                return Unit }
            6 -> { val f = target as NavigationFragment; return f.requireParentFragment() }
            // Returns -1 when the arguments hold no "series" int; requireArguments throws if the
            // fragment has no arguments at all.
            7 -> { val f = target as SeasonsNavigationFragment; return f.requireArguments().getInt("series", -1) }
            8 -> { val f = target as LivePlayerFragment; return f.requireParentFragment() }
            9 -> { return (target as RecordingViewModel).repository.all() }
            else -> { val f = target as SettingsFragment
                // Added without a container view and without a tag
                val fm = f.childFragmentManager; val t = fm.beginTransaction()
                // commitAllowingStateLoss lets the commit run even after the fragment's state is
                // saved, in which case the transaction can be lost on restore.
                t.add(FilePickerFragment::class.java, null, null); t.commitAllowingStateLoss(); return Unit }
        }
    }
}
