/*
 * Shows the live TV guide. onViewCreated binds the view, picks the channel group from the
 * arguments and feeds guideViewModel's paged rows to the EPG viewer. The viewer's focus, click and
 * long-press callbacks show details, play the channel through the activity's live player view
 * model, or build the context menu. The binding exists only between onViewCreated and
 * onDestroyView, and playback runs in the fragment's lifecycle scope.
 */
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
    /**
     * With this factory, viewModels() creates the fragment-scoped GuideViewModel through the
     * activity's factory instead of the fragment's default one.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    val guideViewModel: GuideViewModel by viewModels()
    val playerViewModel: LivePlayerViewModel by activityViewModels()
    private var guideBinding: FragmentGuideBinding? = null
    var lastSpanCount = -1

    fun viewModel() = guideViewModel

    /**
     * Throws before onViewCreated and after onDestroyView, when the binding is null.
     */
    fun binding() = guideBinding!!

    fun playbackController() = playerViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_guide, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        guideBinding = FragmentGuideBinding.bind(view)
        // A missing key gives -1 (all channels). With no arguments at all, the selected group is
        // left as it is.
        arguments?.getInt("category", -1)?.let { guideViewModel.selectedIdFlow.value = it }
        binding().epgViewer.apply {
            onProgramFocus = { row, program -> GuideProgramBinder(this@GuideFragment, row.entry, program).run() }
            onProgramClick = { row, _ -> performMenuAction(row.entry) }
            // A row without a programme passes an empty Program to the long-press coroutine.
            onProgramLongClick = { row, program ->
                lifecycleScope.launch { EventLongClickCoroutine(this@GuideFragment, row.entry, program ?: Program()).run() }
            }
        }
        @Suppress("UNCHECKED_CAST")
        guideViewModel.guideRows.collectWithLifecycle(lifecycleScope, viewLifecycleOwner) {
            // The cast is unchecked, so guideRows must emit pages of EpgListItem.
            binding().epgViewer.submitData(it as PagingData<EPGViewer.EpgListItem>)
        }
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view is not held.
        guideBinding = null
        super.onDestroyView()
    }

    fun applySpanCount(count: Int) {
        // Each call installs a new grid layout manager with count columns.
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

    /**
     * The channel's context menu, with the programme's entries (record or schedule it while it has
     * not ended, a reminder before it starts) and the stored recording's; "Open With" lists the players.
     */
    fun saveRecording(channel: ChannelResult, program: Program, recording: Recording?, title: String = channel.name ?: "", players: List<Menu>? = null) {
        val dialog = ContextMenuDialog()
        dialog.title = title
        val callback = GuideMenuCallback(this, channel, program, recording, dialog)
        // Choosing Open With (id 12) reopens this menu, titled Open With, listing that entry's
        // sub-menu of players. Any other choice goes to the callback.
        dialog.menuSelectListener = { menu -> if (menu.id == 12) saveRecording(channel, program, recording, "Open With", (menu as ContextMenu).subMenu.toList()) else callback(menu) }
        val now = System.currentTimeMillis()
        // When players is given, only those entries are shown; otherwise the full channel menu
        // below is built.
        val menus = players ?: arrayListOf<Menu>(ContextMenu(1, "Play"), ContextMenu(8, "Full Screen")).apply {
            add(if (channel.isFavorite) ContextMenu(3, "Remove Favourite") else ContextMenu(2, "Add to Favourites"))
            // Recording needs a programme that has not ended. With now 1000, start 1200 and stop
            // 2000, the entry reads Schedule Recording. With start 800 it reads Record, and with
            // stop 900 it is left out.
            if (program.id != 0 && program.stopTimestamp > now) add(ContextMenu(4, if (program.startTimestamp > now) "Schedule Recording" else "Record"))
            if (program.id != 0 && program.startTimestamp > now) add(ContextMenu(9, "Set Reminder"))
            if (recording?.status == "completed") add(ContextMenu(6, "Play Recording"))
            if (channel.catchup == 1) add(ContextMenu(11, "Catch Up"))
            // Each player entry gets its id plus 100, so player 3 appears as menu id 103.
            add(ContextMenu(12, "Open With", guideViewModel.playerItems.map { ContextMenu(it.id + 100, it.name) }))
            add(ContextMenu(10, "Report"))
        }
        dialog.setMenus(menus)
        dialog.show(childFragmentManager, null)
    }
}
