/*
 * Wraps one of six fixed actions, chosen by kind, as a no-argument function that returns the
 * action's result or Unit. Kinds 0, 2 and 3 hand back the receiver's parent fragment, which
 * SetPinFragment uses as a view model owner.
 */
package app.ui.dialog2

import android.content.Context
import android.widget.FrameLayout
import android.widget.VideoView
import app.details2.DetailsFragment
import app.filepicker.FilePickerFragment
import chat.ChatFragment
import settings.SettingsFragment
import ui.main.MainFragment

class FragmentLambda(private val kind: Int, private val receiver: Any?) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // requireParentFragment throws if the fragment is not nested in another fragment.
        0 -> (receiver as SetPinFragment).requireParentFragment()
        1 -> {
            (receiver as MainFragment).mediaPlayer.setVolume(100F)
            Unit
        }
        2 -> (receiver as ChatFragment).requireParentFragment()
        3 -> (receiver as DetailsFragment).requireParentFragment()
        // Both -1 values are MATCH_PARENT, so the new VideoView fills its FrameLayout.
        4 -> with(receiver as Context) { VideoView(this).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) } }
        else -> {
            // Adds the file picker through a transaction on the child fragment manager
            val transaction = (receiver as SettingsFragment).childFragmentManager.beginTransaction()
            transaction.add(FilePickerFragment::class.java, null, null)
            // Commits even after state was saved, so the added picker may be missing when the
            // fragment is restored.
            transaction.commitAllowingStateLoss()
            Unit
        }
    }
}
