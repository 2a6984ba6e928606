/*
 * A dialog for entering an EPG source URL, with the field prefilled from the stored setting.
 * epgLoader runs an AddEpgSubmitJob inside its own coroutine scope, so the call returns only after
 * the check has finished and its toast or dismissal has happened.
 */
package app.epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.DialogAddEpgBinding
import app.ui.viewBinding
import com.welbera.androidiptv.R
import ui.main.MainViewModel
import app.channels.ItemClickListener as AddEpgClickListener
import kotlinx.coroutines.coroutineScope

class AddEpgDialog : BaseAddEpgDialog() {
    private val binding by viewBinding(DialogAddEpgBinding::bind)

    val epgViewModel: AddEpgViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so the pushed EPG URL reaches the same MainViewModel instance
     * the parent screen observes.
     */
    val sourceViewModel: MainViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_add_epg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The value was read from settings once, when the view model was created.
        binding.inputField.setText(epgViewModel.defaultEpgUrl)

        binding.submitButton.setOnClickListener(AddEpgClickListener(binding, 3, this))
    }

    /** Checks the URL and, when valid, makes it the EPG source (AddEpgSubmitJob). */
    suspend fun epgLoader(url: String) = coroutineScope { AddEpgSubmitJob(this@AddEpgDialog, url).run(this) }
}
