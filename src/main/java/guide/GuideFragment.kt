package guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.FragmentGuideBinding
import app.converters.PlayerItemDefaults
import app.converters.isCurrentlyAiring
import app.settings.models.ContextMenu
import app.ui.collectWithLifecycle
import app.ui.dialog3.ContextMenuDialog
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.catchup
import com.welbera.epg.EPGViewer
import com.welbera.recording.db.Recording
import kotlinx.coroutines.launch
import player.preview.LivePlayerViewModel

/**
 * Live TV guide: the channels of a group ("category" argument, -1 all) with their programmes, the
 * focused channel's details, and a context menu (long press) per channel.
 */
class GuideFragment : Fragment() {
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    val guideViewModel: GuideViewModel by viewModels()
    val playerViewModel: LivePlayerViewModel by activityViewModels()
    private var guideBinding: FragmentGuideBinding? = null
    var lastSpanCount = -1

    fun viewModel() = guideViewModel

    fun binding() = guideBinding!!

    fun playbackController() = playerViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_guide, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        guideBinding = FragmentGuideBinding.bind(view)
        arguments?.getInt("category", -1)?.let { guideViewModel.selectedIdFlow.value = it }
        binding().epgViewer.apply {
            onRowFocus = { GuideProgramBinder(this@GuideFragment, it.entry, currentProgram(it)).run() }
            onRowClick = { performMenuAction(it.entry) }
            onRowLongClick = { row ->
                lifecycleScope.launch { EventLongClickCoroutine(this@GuideFragment, row.entry, currentProgram(row) ?: Program()).run() }
            }
        }
        @Suppress("UNCHECKED_CAST")
        guideViewModel.guideRows.collectWithLifecycle(lifecycleScope, viewLifecycleOwner) {
            binding().epgViewer.submitData(it as PagingData<EPGViewer.EpgListItem>)
        }
    }

    override fun onDestroyView() {
        guideBinding = null
        super.onDestroyView()
    }

    private fun currentProgram(row: EPGViewer.EpgListItem) = row.programs.firstOrNull { it.isCurrentlyAiring() } ?: row.programs.firstOrNull()

    fun applySpanCount(count: Int) {
        binding().epgViewer.layoutManager = GridLayoutManager(requireContext(), count)
    }

    /** Plays the channel in the preview, with the built-in player or the picked external one. */
    fun performMenuAction(channel: ChannelResult, playerItem: PlayerItem = PlayerItemDefaults.DEFAULT) {
        lifecycleScope.launch { playChannel(playerItem, channel, null, false) }
    }

    /** Plays a catch-up programme of the channel. */
    fun playProgram(channel: ChannelResult, program: Program, fullscreen: Boolean) {
        lifecycleScope.launch { playChannel(PlayerItemDefaults.DEFAULT, channel, program, fullscreen) }
    }

    /** The channel's context menu, with the programme's and the stored recording's entries. */
    fun saveRecording(channel: ChannelResult, program: Program, recording: Recording?) {
        val dialog = ContextMenuDialog()
        dialog.title = channel.name ?: ""
        dialog.menuSelectListener = GuideMenuCallback(this, channel, program, recording, dialog)
        val menus = arrayListOf<Menu>(ContextMenu(1, "Play"), ContextMenu(8, "Full Screen"))
        menus.add(if (channel.isFavorite) ContextMenu(3, "Remove Favourite") else ContextMenu(2, "Add to Favourites"))
        if (program.id != 0) {
            menus.add(ContextMenu(4, "Record"))
            menus.add(ContextMenu(9, "Set Reminder"))
        }
        if (recording?.status == "completed") menus.add(ContextMenu(6, "Play Recording"))
        if (channel.catchup == 1) menus.add(ContextMenu(11, "Catch Up"))
        menus.add(ContextMenu(12, "Open With", subMenu = guideViewModel.playerItems.map { ContextMenu(it.id + 100, it.name) }))
        menus.add(ContextMenu(10, "Report"))
        dialog.setMenus(menus)
        dialog.show(childFragmentManager, null)
    }
}
