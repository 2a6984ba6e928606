/*
 * Answers a no-argument callback by branch number, casting owner to the fragment type each branch
 * expects. Most branches return a value: the hosting activity, a "themes" directory under
 * filesDir, or whether RECORD_AUDIO is granted. Branch 2 shows a CatchupInfoDialog, and the
 * fallback clears all caches; both return Unit.
 */
package app.callbacks2

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.navigation.NavigationFragment
import app.recording.RecordingFragment
import settings.SettingsFragment
import app.themes.preview.ThemePreviewDialog
import app.ui.clearAllCaches
import app.ui.dialog3.CatchupInfoDialog
import app.voice.RecordPermissionFragment
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import com.welbera.androidiptv.player.catchup.ChannelResultLoader
import java.io.File
import kotlinx.coroutines.launch

/** Shared no-argument callback; [branch] selects which fragment action runs. */
class SwitchSupplier(
    val branch: Int,
    val owner: Fragment
) : () -> Any? {
    override fun invoke(): Any? {
        when (branch) {
            0 -> { val f = owner as SportsFragment; return f.requireActivity() }
            1 -> { val f = owner as ThemePreviewDialog; return File(f.requireContext().filesDir, "themes") }
            // The program is set before the dialog is shown. Loading runs on the dialog's own
            // lifecycleScope, so it ends with the dialog's lifecycle.
            2 -> { val f = owner as CatchupPlayerFragment; val dialog = CatchupInfoDialog().apply { program = f.viewModel.playbackState().currentProgram }
                dialog.lifecycleScope.launch { ChannelResultLoader(dialog, f).load() }
                dialog.show(f.childFragmentManager, "CatchupInfoDialog"); return Unit }
            3 -> { val f = owner as NavigationFragment; return f.requireActivity() }
            4 -> { val f = owner as RecordingFragment; return f.requireActivity() }
            // Returns the grant state as checked right now. When it is not granted, f.T receives
            // the permission array and the result is still false.
            5 -> { val f = owner as RecordPermissionFragment; val gr = ContextCompat.checkSelfPermission(f.requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED; if (!gr) { f.T(arrayOf(Manifest.permission.RECORD_AUDIO)) }; return gr }
            else -> { val f = owner as SettingsFragment; f.requireContext().clearAllCaches(); return Unit }
        }
    }
}
