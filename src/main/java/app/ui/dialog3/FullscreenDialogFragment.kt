package app.ui.dialog3

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.welbera.androidiptv.R

/**
 * Base implementation for a dialog based upon DialogFragment that fills the screen
 * and keeps the system bars hidden.
 * */
abstract class FullscreenDialogFragment : DialogFragment() {
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /**
     * Final so every subclass keeps the fullscreen theme.
     */
    final override fun getTheme(): Int = R.style.FullscreenDialogTheme

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            // Must run before the dialog's content is set, or requesting the feature throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.let {window->
                window.decorView?.apply {
                    systemUiVisibility = (
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            )

                    // Without the listener, the bars would stay visible after the user reveals
                    // them once.
                    setOnSystemUiVisibilityChangeListener(ImmersiveModeListener(this))
                }
            }
        }
        dialog.window?.apply {
            // Size is reassigned to the window so the dialog fills the screen rather than wrapping
            // its content.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        return dialog
    }

    /**
     * The tag argument is dropped, so findFragmentByTag cannot locate these dialogs.
     */
    final override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().run {
            add(this@FullscreenDialogFragment, null)
            // Allowing state loss lets show be called after onSaveInstanceState without throwing,
            // but the dialog can be lost on restore.
            commitAllowingStateLoss()
        }
    }
}

/** The dialogs' common base under the name the file picker gives it. */
typealias BaseDialogFragment = DialogFragment

/** The list-menu dialog under the name the menu callbacks give it. */
typealias MenuDialog = ContextMenuDialog
