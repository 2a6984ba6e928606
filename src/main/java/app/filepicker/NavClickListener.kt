/*
 * Click listener for three screens, chosen by kind. Kind 0 moves the file picker to the external
 * storage root and lists it again. Kind 1 runs the app info dialog's secondary action and then
 * reloads its info. Any other kind triggers the live controller's info action and shows the
 * current aspect ratio.
 */
package app.filepicker

import android.os.Environment
import android.view.View
import app.ui.dialog3.AppInfoDialogFragment
import app.ui.dialog3.FullscreenDialogFragment
import app.ui.toDisplayInfo
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import dev.cydalor.onplayer.core.VideoView
import java.io.File

class NavClickListener(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as FilePickerFragment).apply {
                currentDir = File(Environment.getExternalStorageDirectory().path)
                reloadFiles()
            }
            1 -> (owner as AppInfoDialogFragment).apply {
                onSecondaryAction()
                loadAppInfo()
            }
            else -> (owner as LiveControllerFragment).apply {
                viewModel.onInfoClick()
                // Throws if the playback state is not an aspect ratio.
                infoView.showInfo(toDisplayInfo(viewModel.playbackState.value as VideoView.AspectRatio))
            }
        }
    }
}
