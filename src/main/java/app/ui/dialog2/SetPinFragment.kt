/*
 * Shows a dialog with two password fields and cancel and save buttons, both wired through the
 * listener classes in this package. Two view models are resolved lazily: one scoped to this
 * dialog, whose settings receive the PIN, and one scoped to the parent fragment, whose pinSet flag
 * the save handler raises. Neither is created until first read, and in the code shown both are
 * read only by the save handler.
 */
package app.ui.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogSetPinBinding
import app.ui.viewBinding
import com.welbera.androidiptv.R
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.ui.dialog.BaseDialogFragment
import settings.MenuViewModel

internal class SetPinFragment : BaseDialogFragment() {

    private val binding by viewBinding(DialogSetPinBinding::bind)

    // View model owned by this fragment
    val pinViewModel: SettingsViewModel by run {
        // NONE skips locking because the owner is read from the main thread during clicks.
        val owner = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { this }
        createViewModelLazy(
            SettingsViewModel::class,
            { owner.value.viewModelStore },
            { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
            { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
        )
    }

    // View model owned by the fragment that FragmentLambda kind 0 returns
    val settingsViewModel: MenuViewModel by run {
        val ownerProducer = FragmentLambda(0, this)
        // The parent is looked up on first read, not at construction, since a fragment has no
        // parent until attached.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() as ViewModelStoreOwner }
        createViewModelLazy(
            MenuViewModel::class,
            { owner.value.viewModelStore },
            { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
            { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
        )
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DialogSetPinBinding.bind(inflater.inflate(R.layout.dialog_set_pin, container, false)).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {

        cancelButton.setOnClickListener(FragmentClickListener(0, this@SetPinFragment)
        )
        // Inside run, this is the binding, from which the listener reads both inputs; the fragment
        // goes second for its view models and dismiss.
        saveButton.setOnClickListener (DialogClickListener(this, 0, this@SetPinFragment)
        )
    }
}
