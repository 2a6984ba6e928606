/*
 * Shows a sports schedule as one row per date, filled from the fragment's SportsEventViewModel
 * through LiveData observed for the view's lifetime. Row focus, click and long press are routed to
 * handlers. A long press sends the event to the view model, whose eventChannels answer opens a
 * channel menu. Every chosen channel ends in onChannelSelected: a first pick plays it in the
 * preview player, and picking the same channel again goes fullscreen or to an external player.
 */
package app.callbacks2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.sports.ui.SportsAdapter
import app.sports.ui.SportsSectionAdapter2
import app.settings.models.MenuItem
import app.ui.ClickActionHandler
import app.ui.dialog3.ContextMenuDialog
import app.binding.FragmentSportsBinding
import app.ui.tryLaunchExternalPlayer
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.getStreamUrl
import java.time.LocalDate
import player.preview.LivePlayerViewModel
import ui.main.MainViewModel
import ui.main.PlaybackMode
import ui.BaseFragment

class SportsFragment : BaseFragment() {
    val binding by viewBinding(FragmentSportsBinding::bind)
    /**
     * Scoped to this fragment, so the schedule state and selectedChannel stay with this screen
     * alone.
     */
    private val sportsViewModel: SportsEventViewModel by viewModels()
    /**
     * Scoped to the activity, so settings such as the external player, user and server are the
     * activity's shared ones.
     */
    val playerViewModel: MainViewModel by viewModels({requireActivity()})
    private val playbackViewModel: LivePlayerViewModel by activityViewModels()

    /**
     * Created once per fragment instance, so it outlives recreated views, and onViewCreated
     * reassigns its listeners each time.
     */
    val adapter by lazy { SportsSectionAdapter2() }
    /** Names the sports callbacks use for the schedule's view model. */
    val viewModel get() = sportsViewModel
    val selectionViewModel get() = sportsViewModel

    // A focused event is shown in the overlay above the rows; a click plays its channel; a long
    // press lists all the event's channels (eventChannels below).
    private val itemFocusListener = SwitchCallback(0, this)
    private val itemClickListener = ClickActionHandler(2, this)
    private val overlayHandler = SwitchHandler(0, this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the fragment manager adds the returned view
        // itself; the binding property binds that view again later.
        val view = FragmentSportsBinding.bind(inflater.inflate(R.layout.fragment_sports, container, false)).root
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        adapter.focusListener = { position, event -> itemFocusListener(position, event) }
        adapter.clickListener = itemClickListener
        // The position is ignored; the view model replies through eventChannels, observed below.
        adapter.longClickListener = { _, event -> sportsViewModel.eventActor.trySend(event) }

        binding.timeText.text =  getString(R.string.sports_schedule)

        (binding.dividerView as RecyclerView).adapter = adapter



        // One row per schedule date (ActionHandler 0 submits them), filled with that date's events.
        sportsViewModel.dateTabs.observe(viewLifecycleOwner, ActionHandler(0, this))
        // Each date key picks its section's child adapter, and the cast fails for any section that
        // is not a SportsAdapter.
        sportsViewModel.eventsByDate.observe(viewLifecycleOwner) { eventsByDate ->
            eventsByDate.forEach { (adapter.getAdapter(it.key) as SportsAdapter).submitList(it.value) }
        }
        sportsViewModel.selectedDetails.observe(viewLifecycleOwner) { overlayHandler(null, it) }
        sportsViewModel.eventChannels.observe(viewLifecycleOwner) { pair ->
            val dialog = ContextMenuDialog()
            dialog.onMenuSelect = MenuActionHandler(pair, dialog, this)
            // Menu ids are channel ids, and a channel with a null name shows a blank entry.
            dialog.setMenus(pair.second.map { MenuItem(it.id, it.name ?: "") })
            dialog.show(childFragmentManager, null)
        }

        // The category picked beside the guide, or all categories (-1).
        sportsViewModel.updateActor.trySend(arguments?.getInt("category", -1) ?: -1)
    }

    // Selecting the channel that is already playing opens it fullscreen, or in the external player if one is set
    fun onChannelSelected(channel: Channel) {

        // A null selectedChannel never matches, so the first pick after opening the screen always
        // plays in the preview.
        if (sportsViewModel.selectedChannel?.id == channel.id) {
            // An empty package name means no external player is set.
            if(playerViewModel.settings.externalPlayer.packageName == "") {
                playbackViewModel.setPlaybackMode(PlaybackMode.FULLSCREEN)
            } else {
                sportsViewModel.selectedChannel?.let { channel ->
                    val user = playerViewModel.settings.user!!
                    val server = playerViewModel.settings.server!!
                    // If no URL is built, nothing is launched and the preview keeps playing.
                    channel.getStreamUrl(user, server, "ts")?.let {
                        tryLaunchExternalPlayer(requireContext(), it, playerViewModel.settings.externalPlayer.packageName)
                    }
                }
            }


        } else {
            playbackViewModel.playChannel(channel)
            // Remembered so that a second pick of this same channel takes the branch above.
            sportsViewModel.selectedChannel = channel
        }
    }
    override fun onDestroyView() {
        // Done before super.onDestroyView, while viewLifecycleOwner can still be read.
        sportsViewModel.dateTabs.removeObservers(viewLifecycleOwner)
        sportsViewModel.eventsByDate.removeObservers(viewLifecycleOwner)
        sportsViewModel.eventChannels.removeObservers(viewLifecycleOwner)
        sportsViewModel.selectedDetails.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    /** A channel picked from an event's channel menu (MenuActionHandler 0). */
    fun playChannel(channel: Channel) = onChannelSelected(channel)
}
