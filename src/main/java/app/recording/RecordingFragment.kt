/*
 * Shows the list of recordings and opens one for playback. onViewCreated wires the adapter
 * callbacks, feeds the adapter paging data for the view's lifecycle and keeps the empty view
 * matched to the row count. A tap calls openRecording, which uses an in-app player screen or the
 * external player package set in the shared settings.
 */
package app.recording

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.RecordingAdapter
import app.ui.launchWithLifecycle as collectInOwnerScope
import app.ui.isTablet
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentRecordingsBinding
import com.welbera.recording.db.Recording
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.main.MainViewModel

@AndroidEntryPoint
class RecordingFragment : Fragment() {
    /**
     * The fragment's own view models are built with the activity's factory, though
     * recordingViewModel stays scoped to this fragment.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    val recordingViewModel: RecordingViewModel by viewModels()
    val viewModel get() = recordingViewModel
    /**
     * Scoped to the activity, so it is the same instance the activity holds; openRecording reads
     * the player settings from it.
     */
    val sharedViewModel: MainViewModel by viewModels(ownerProducer = { activity as ComponentActivity })
    val binding by viewBinding(FragmentRecordingsBinding::bind)

    private val adapter by lazy { RecordingAdapter() }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentRecordingsBinding.bind(
            inflater.inflate(R.layout.fragment_recordings, container, false)
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Menu choices made in the list run the matching recording action.
        adapter.onEvent = { recording, menu ->
            RecordingActionHandler(this, recording, 0)(menu)
        }
        adapter.onAction = { recording ->
            openRecording(recording)
        }
        // A long click uses action 1, which deletes the recording in the view model scope and
        // shows a toast. The menu event above uses action 0, which calls stopRecording with true.
        adapter.longClick = { recording, menu ->
            RecordingActionHandler(this, recording, 1)(menu)
        }

        recordingViewModel.recordings.observe(viewLifecycleOwner) {
            updateEmptyView()
        }
        // The adapter gets its rows after the paging value changes: its updated pages recheck too.
        adapter.addOnPagesUpdatedListener { updateEmptyView() }

        (binding.dividerView as RecyclerView).adapter = adapter

        // Collects for the view lifecycle and hands each paging value to the adapter on
        // Dispatchers.Default instead of the main thread.
        recordingViewModel.pagingData.collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { data ->
            withContext(Dispatchers.Default) {
                adapter.submitData(data)
            }
        }
    }

    /**
     * With zero rows, the empty group is shown and the list is hidden. With one or more rows, it
     * is the other way round.
     */
    private fun updateEmptyView() {
        if (adapter.itemCount == 0) {
            binding.emptyViewGroup.visible()
            binding.dividerView.invisible()
        } else {
            binding.emptyViewGroup.gone()
            binding.dividerView.visible()
        }
    }

    /**
     * An empty player package name means the in-app player is used. Tablets navigate to
     * player_fragment and other devices to player_mobile_fragment, each with the file path under
     * the key "path".
     */
    fun openRecording(recording: Recording) {
        val path = recording.path
        val player = sharedViewModel.settings.playerSettings().packageName

        if (player == "") {
            // use our internal player
            if (isTablet) {
                // pull up player on our ui
                findNavController().navigate(
                    R.id.player_fragment,
                    bundleOf("path" to path)
                )
            } else {
                // play on our mobile player
                findNavController().navigate(
                    R.id.player_mobile_fragment,
                    bundleOf("path" to path)
                )
            }
        } else {
            // open on other player
            val context = requireContext()
            // The content URI uses the authority made of this app's package name plus ".provider",
            // so package x gives "x.provider".
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                File(path)
            )
            val packageName2 = sharedViewModel.settings.playerSettings().packageName
            try {
                // setPackage sends the intent only to the chosen player, and the read flag lets
                // that app open the URI. If startActivity throws, for example because that app is
                // missing, a toast is shown instead.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "video/*")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setPackage(packageName2)
                }

                context.startActivity(intent)
            } catch (e: Throwable) {
                Toast.makeText(context, "App not installed", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
