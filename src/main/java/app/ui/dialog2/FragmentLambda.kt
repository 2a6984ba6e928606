package app.ui.dialog2

import android.content.Context
import android.widget.FrameLayout
import android.widget.VideoView
import app.details2.DetailsFragment
import app.filepicker.FilePickerFragment
import chat.ChatFragment
import settings.SettingsFragment
import ui.main.MainFragment

/**
 * Single dispatcher keyed by kind; receiver must match the type that kind casts to, or invoke
 * throws ClassCastException.
 */
class FragmentLambda(private val kind: Int, private val receiver: Any?) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> (receiver as SetPinFragment).X()
        1 -> {
            (receiver as MainFragment).mediaPlayer.setVolume(100F)
            Unit
        }
        2 -> (receiver as ChatFragment).X()
        3 -> (receiver as DetailsFragment).X()
        // Kind 4 builds a VideoView filling its parent, since -1 is MATCH_PARENT for both width
        // and height.
        4 -> with(receiver as Context) { VideoView(this).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) } }
        else -> {
            // Adds the file picker through a transaction on the child fragment manager
            val transaction = i0.a_2((receiver as SettingsFragment).m())
            transaction.b(FilePickerFragment::class.java, null)
            transaction.h(true)
            Unit
        }
    }
}
