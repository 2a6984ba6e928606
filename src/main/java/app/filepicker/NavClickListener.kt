package app.filepicker

import android.os.Environment
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.info.showInfo
import app.ui.dialog3.FullscreenDialogFragment
import app.ui.toDisplayInfo
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import dev.cydalor.onplayer.core.VideoView
import f3.q_2
import java.io.File

class NavClickListener(val kind: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as FilePickerFragment).apply {
                currentDir = File(Environment.getExternalStorageDirectory().path)
                reloadFiles()
            }
            1 -> (owner as FullscreenDialogFragment).apply {
                onSecondaryAction()
                loadAppInfo()
            }
            2 -> (owner as q_2).apply {
                f?.apply {
                    // The cursor position is saved first because swapping the transformation
                    // method resets the selection.
                    val start = selectionEnd
                    if (transformationMethod is PasswordTransformationMethod) {
                        transformationMethod = null
                    } else {
                        transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, so it is restored only when
                    // valid.
                    if (start >= 0) setSelection(start)
                    q()
                }
            }
            else -> (owner as LiveControllerFragment).apply {
                viewModel.onInfoClick()
                // Throws if the playback state is not a VideoView.a_2.
                infoView.showInfo(toDisplayInfo(viewModel.playbackState.value as VideoView.a_2))
            }
        }
    }
}
