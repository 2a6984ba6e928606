/*
 * Shows a dialog for removing the parental PIN. The confirm button gets ClickListener code 0 with
 * this binding, which checks the PIN and, on success, clears it, updates sharedViewModel and
 * dismisses. Cancel only dismisses.
 */
package app.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.dialog3.ActionClickListener
import app.ui.dialog.BaseDialogFragment
import settings.MenuViewModel
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.DialogRemovePinBinding

class PinRemoveDialog : BaseDialogFragment() {
    private val binding by viewBinding(DialogRemovePinBinding::bind)
    val pinViewModel by viewModels<PinSettingsViewModel>()
    /**
     * LazySupplier code 0 supplies the parent fragment as owner, so this is the parent's
     * MenuViewModel instance.
     */
    val sharedViewModel by viewModels<MenuViewModel>(
        ownerProducer = { LazySupplier(0, this).invoke() as ViewModelStoreOwner }
    )
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DialogRemovePinBinding.bind(inflater.inflate(R.layout.dialog_remove_pin, container, false))
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.confirm.setOnClickListener(ClickListener(this, 0, binding))
        binding.cancel.setOnClickListener { dismiss() }
    }
}
