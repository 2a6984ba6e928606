/*
 * Shows a directory browser for choosing the recording folder. onViewCreated seeds currentDir from
 * the saved recordingPath, wires list taps and the four buttons to dispatcher objects with kind 0,
 * then lists the files. Those dispatchers change currentDir and call reloadFiles, which refreshes
 * both the list and the path label; the select button stores currentDir back into settings.
 */
package app.filepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.DEFAULT_RECORDING_PATH
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FilePickerFragmentBinding
import java.io.File

class FilePickerFragment : BaseFragment() {

    val viewModel: FilePickerViewModel by viewModels()
    private val binding by viewBinding(FilePickerFragmentBinding::bind)
    private val adapter by lazy { FileAdapter() }

    /**
     * Shared with the dispatchers, which set it before calling reloadFiles.
     */
    var currentDir: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FilePickerFragmentBinding.bind(inflater.inflate(R.layout.file_picker_fragment, container, false)).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        with(viewModel.settings) {
            // A blank path, meaning empty or whitespace only, falls back to the default recording
            // folder.
            val initialDir = if (recordingPath.isBlank()) {
                DEFAULT_RECORDING_PATH
            } else {
                recordingPath
            }
            currentDir = File(initialDir)
        }

        with(adapter) {
            onItemClick = CallbackDispatcher(0, this@FilePickerFragment)
        }

        with(binding.fileList as RecyclerView) {
            adapter = this@FilePickerFragment.adapter
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        }

        binding.btnParent.setOnClickListener(ClickDispatcher(0, this))
        binding.btnSelect.setOnClickListener(SettingsClickListener(this, 0))
        binding.btnStorage.setOnClickListener(NavClickListener(0, this))
        binding.btnClose.setOnClickListener(DismissClickListener(0, this))

        // Runs last, so that the adapter, the layout manager and currentDir are already set up.
        reloadFiles()

    }

    fun reloadFiles() {
        val initialDir = currentDir?.path ?: with(viewModel.settings) {
            if (recordingPath.isBlank()) {
                DEFAULT_RECORDING_PATH
            } else {
                recordingPath
            }
        }
        // listFiles returns null when the path is not a readable directory, and an empty list is
        // shown instead. When currentDir is null, the default folder is listed but the path label
        // is left empty.
        adapter.submit(File(initialDir).listFiles(FileFilterImpl())?.toMutableList() ?: mutableListOf())
        binding.txtPath.text = currentDir?.path
    }

}
