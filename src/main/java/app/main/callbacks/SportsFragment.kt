/*
 * Shows sports events in section rows, each row with its own AutoSportsAdapter, and writes the
 * focused event's teams, time and channel names into the title and subtitle. Two collectors on the
 * view lifecycle scope drive the screen. One combines the section names with the grouped events,
 * fills every row's inner adapter and then submits the rows. The other renders selectedDetails.
 * itemClickCoroutine reads that same selectedDetails value, so it does nothing until an event has
 * been selected.
 */
package app.main.callbacks

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.callbacks2.SwitchCallback
import app.repository.channelsWithNames
import app.settings.models.MenuItem
import app.sports.ui.AutoSportsAdapter
import app.sports.ui.SportsSectionAdapter
import app.ui.AppSettings
import app.ui.dialog3.ContextMenuDialog
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentAutoSportsBinding
import com.welbera.dataprovider.models.PlayerItem
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import player.preview.LivePlayerViewModel
import ui.main.MainViewModel
import kotlin.reflect.KProperty

/** The automated sports guide: event rows per section, the focused event's details, its channels on click. */
class SportsFragment : Fragment(R.layout.fragment_auto_sports) {
    /**
     * The activity's factory also builds the fragment-scoped AutoSportsViewModel created by
     * viewModels().
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    private val binding by viewBinding(FragmentAutoSportsBinding::bind)
    val sportsViewModel: AutoSportsViewModel by viewModels()
    /**
     * Held as Lazy objects, not delegates, so callers read .value to get the activity-scoped
     * instances.
     */
    val detailsViewModel = activityViewModels<LivePlayerViewModel>()
    val channelViewModel = activityViewModels<MainViewModel>()
    private val adapter by lazy { SportsSectionAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new SwitchCallback is built for every focus change and is called with the row position
        // and the event.
        adapter.focusListener = { position, event -> SwitchCallback(1, this)(position, event) }
        adapter.clickListener = DispatchLambda(0, this)
        binding.sectionList.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits again whenever either flow changes, so the inner lists are refilled on
            // every update to names or events; an inner adapter is looked up by the row id, and
            // the cast fails if it is not an AutoSportsAdapter.
            sportsViewModel.sectionNames.combine(sportsViewModel.groupedEvents) { rows, events -> rows to events }
                .collect { (rows, events) ->
                    rows.forEach { (adapter.getAdapter(it.id) as AutoSportsAdapter).submitList(events[it.id]) }
                    adapter.submitList(rows)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            sportsViewModel.selectedDetails.collect { details ->
                binding.titleText.text = details?.let { "${it.teamA.name} - ${it.teamB.name}" } ?: ""
                binding.subtitleText.text = details?.let { d -> (listOf(d.event.timeInfo) + d.channels.map { it.name }).joinToString("\n") } ?: ""
            }
        }
    }

    /** The focused event's channels that the playlist has (matched by name) as a menu; picking one plays it. */
    suspend fun itemClickCoroutine() {
        // Returns without a dialog when no event is selected.
        val details = sportsViewModel.selectedDetails.value ?: return
        // Only channels whose names match the event's channel names come back, so the menu can
        // hold fewer entries than the event lists.
        val channels = sportsViewModel.channelRepository.channelsWithNames(details.channels.map { it.name })
        val dialog = ContextMenuDialog()
        dialog.title = details.event.title
        // Menu ids are channel ids, and a channel without a name shows as an empty entry.
        dialog.setMenus(channels.map { MenuItem(it.id, it.name ?: "") })
        dialog.onItemSelected = ChannelMatchHandler(channels, dialog, this)
        dialog.show(childFragmentManager, null)
    }

    companion object {
        /** The delegated properties, read by app/catchup/ServiceFactory. */
        @JvmField val bindingPropertyRefs: Array<KProperty<Any>> = arrayOf(SportsFragment::binding)
    }
}

/** The live-content player picked in the settings (ChannelMatchHandler's name). */
internal val AppSettings.playerConfig: PlayerItem get() = player
/** The external player's package; empty for the built-in player. */
internal val PlayerItem.timeshiftSuffix: String get() = packageName
