package app.voice

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/** A screen taking voice input: asks for the permissions it lacks (SwitchSupplier 5 checks RECORD_AUDIO). */
open class RecordPermissionFragment : Fragment() {
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    /**
     * Registered as a field, because registration must happen before the fragment is created. The
     * results are ignored.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    fun T(permissions: Array<String>) = permissionRequest.launch(permissions)
}
