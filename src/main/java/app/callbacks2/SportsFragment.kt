package app.callbacks2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SportsAdapter
import app.binding.FragmentSportsBinding
import app.ui.tryLaunchExternalPlayer
import app.ui.viewBinding
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Channel
import java.time.LocalDate
import player.preview.LivePlayerViewModel
import ui.main.MainViewModel
import ui.main.PlaybackMode

class SportsFragment : BaseFragment() {
    private val binding by viewBinding(FragmentSportsBinding::bind)
    private val sportsViewModel: SportsEventViewModel by viewModels()
    val playerViewModel: MainViewModel by viewModels({requireActivity()})
    /**
     * Shared with the parent fragment so playback continues in the parent's player rather than a
     * per-fragment one.
     */
    private val playbackViewModel: LivePlayerViewModel by viewModels({requireParentFragment()})

    private val adapter by lazy { SportsAdapter() }

    private val itemClickListener = SportsAdapter.OnMoreEventClickListener { sportsEvent ->
        sportsViewModel.updateActor.value = sportsEvent
        // Each click adds another observer on the view lifecycle; every emission then redraws all
        // rows so selection state is re-rendered.
        sportsViewModel.sportsCategories.observe(viewLifecycleOwner) { sportsCategories ->
            for(i in adapter.currentList.indices) {
                adapter.notifyItemChanged(i)
            }

        }
    }

    private val pageChangeListener = SportsAdapter.OnPageChangeListener { selectedDate ->
        if(sportsViewModel.selectedDate != selectedDate) {
            sportsViewModel.channels.clear()
        }
        sportsViewModel.selectedDate = selectedDate
        sportsViewModel.getAllChannelByCategory(playerViewModel.settings.hardwareId.value, selectedDate)
    }

    private val retryListener = SportsAdapter.OnRetryListener {
        // Retry does nothing until a date has been selected, since there is nothing to refetch
        // before that.
        sportsViewModel.selectedDate?.let {
            sportsViewModel.getAllChannelByCategory(playerViewModel.settings.hardwareId.value, it)
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = FragmentSportsBinding.bind(inflater.inflate(R.layout.fragment_sports, container, false)).root
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        adapter.onMoreEventClickListener = itemClickListener

        adapter.onPageChangeListener = pageChangeListener
        adapter.onRetryListener = retryListener

        binding.timeText.text =  getString(R.string.sports_schedule)

        (binding.dividerView as RecyclerView).adapter = adapter



        sportsViewModel.sportsCategories.observe(viewLifecycleOwner) { dates ->
            adapter.submitList(dates) {
                val today = LocalDate.now().toParsed()

                // Reset to null so the comparison below always treats the first selected item as a
                // new date and clears the cached channels.
                sportsViewModel.selectedDate = null
                val index = dates.indexOfFirst { it.name == today }
                // A date matching today is preselected only when no actor value is set, so a
                // user's earlier choice is not overridden on re-emission.
                if(index != -1 && sportsViewModel.actor.value == null) {
                    adapter.currentList[index].isSelected.set(true)
                }

                val selected = dates.find { it.isSelected.get() }
                selected?.let {
                    if(sportsViewModel.selectedDate != it.sportName) {
                        sportsViewModel.channels.clear()
                    }
                    sportsViewModel.selectedDate = it.sportName
                    sportsViewModel.getAllChannelByCategory(playerViewModel.settings.hardwareId.value, it.sportName)
                }

            }
        }
        sportsViewModel.allChannels.observe(viewLifecycleOwner) { sportsEvents ->

            sportsViewModel.updateChannelList.value = sportsEvents
            sportsViewModel.channelWithCategories = sportsEvents
            adapter.submitList(sportsEvents)
        }
        playerViewModel.playbackState.observe(
            viewLifecycleOwner,
            Observer { playbackState ->
            }
        )

        sportsViewModel.updateActor.value = -1


        sportsViewModel.updateChannelList.observe(viewLifecycleOwner) { channels ->

            adapter.submitList(channels)
        }
    }

    // Selecting the channel that is already playing opens it fullscreen, or in the external player if one is set
    fun onChannelSelected(channel: Channel) {

        if (sportsViewModel.selectedChannel?.id == channel.id) {
            // An empty externalPlayer setting means no external player is configured, so the
            // built-in player goes fullscreen.
            if(playerViewModel.settings.externalPlayer.value == "") {
                playbackViewModel.setMode(PlaybackMode.FULLSCREEN)
            } else {
                sportsViewModel.selectedChannel?.let { channel ->
                    val user = playerViewModel.settings.user!!
                    val server = playerViewModel.settings.server!!
                    channel.getStreamUrl(user, server, "ts")?.let {
                        tryLaunchExternalPlayer(requireContext(), it, playerViewModel.settings.externalPlayer.value)
                    }
                }
            }


        } else {
            // A channel that is not yet selected only starts preview playback; a second selection
            // of it opens it fullscreen or externally.
            playbackViewModel.play(channel)
            sportsViewModel.selectedChannel = channel
        }
    }
    override fun onDestroyView() {
        // Observers are removed before super.onDestroyView() while viewLifecycleOwner is still
        // available.
        sportsViewModel.sportsCategories.removeObservers(viewLifecycleOwner)
        sportsViewModel.allChannels.removeObservers(viewLifecycleOwner)
        sportsViewModel.updateChannelList.removeObservers(viewLifecycleOwner)
        playerViewModel.playbackState.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }
}
