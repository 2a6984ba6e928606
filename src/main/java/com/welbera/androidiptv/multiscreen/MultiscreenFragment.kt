/*
 * Shows two video panes side by side, each driven by its own injected player, and lets the user
 * pick a channel or category for them through context menu dialogs. When the view is created, each
 * player is bound to its pane, and click and focus listeners are installed that receive this
 * fragment (and, for clicks, the binding) so they can call back into it. The view model's channel
 * list is then collected, and a fresh channel dialog opens on every emission. The players are
 * stopped on pause and released on destroy.
 */
package com.welbera.androidiptv.multiscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.callbacks.ResultHandler
import com.welbera.androidiptv.R
import databinding.FragmentMultiscreenBinding
import dev.cydalor.onplayer.core.Player
import dev.cydalor.onplayer.core.VideoView
import app.ui.dialog3.ContextMenuDialog
import app.multiscreen.items.ItemClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listeners.PrimaryClickListener
import app.multiscreen.logic.ChannelCategorySelectListener
import app.multiscreen.logic.PlayMediaCoroutine
import javax.inject.Inject
import multiscreen.BaseFragment
import multiscreen.MultiscreenViewModel
import multiscreen.PrimaryFocusListener
import multiscreen.SecondaryFocusListener
import app.ui.collectLatestWhenStarted
import app.ui.viewBinding

class MultiscreenFragment : BaseFragment() {

    val viewModel by viewModels<MultiscreenViewModel>()
    @Inject
    lateinit var player1: Player
    @Inject
    lateinit var player2: Player
    private val binding by viewBinding(FragmentMultiscreenBinding::bind)
    /**
     * Inflates the layout and returns its root. The binding built here is not kept; the binding
     * used elsewhere comes from the viewBinding delegate.
     */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        val view = FragmentMultiscreenBinding.bind(inflater.inflate(R.layout.fragment_multiscreen, container, false)).root
        return view
    }

    override fun onPause() {
        super.onPause()
        // Each player is stopped here and released in onDestroy. Both players are lateinit, so they must be
        // assigned before the first pause, or this throws UninitializedPropertyAccessException.
        player1.stop()
        player2.stop()
    }

    /**
     * Releases both players before the superclass runs its own destroy handling.
     */
    override fun onDestroy() {
        player1.release()
        player2.release()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both panes use the same aspect ratio, so they scale alike.
        val aspectRatio = VideoView.AspectRatio.AR_16_9_FIT_PARENT
        binding.primaryVideo.apply {
            setAspectRatio(aspectRatio)
        }
        binding.secondaryVideo.apply {
            setAspectRatio(aspectRatio)
        }
        // The video views only exist once the layout is inflated, so the players are attached here
        // rather than earlier.
        player1.setVideoView(binding.primaryVideo)
        player2.setVideoView(binding.secondaryVideo)
        binding.primaryVideo.setOnClickListener(PrimaryClickListener(binding, this, 2))
        binding.secondaryVideo.setOnClickListener(ItemClickListener(binding, 1, this))
        binding.primaryVideo.setOnFocusChangeListener(PrimaryFocusListener(this))
        binding.secondaryVideo.setOnFocusChangeListener(SecondaryFocusListener(this))
        // Each emitted channel list opens the channel picker on the main thread
        viewModel.channels.collectLatestWhenStarted(lifecycleScope, viewLifecycleOwner) { channels ->
            withContext(Dispatchers.Main) {
                // A new dialog is built and shown through the child fragment manager, with no tag,
                // for each emitted list.
                ContextMenuDialog().apply {
                    title = "Select Channels"
                    menuSelectListener = ResultHandler(this@MultiscreenFragment, 2, this)
                    // The channels are copied into a new ArrayList before being handed to the
                    // dialog.
                    setMenus(ArrayList(channels))
                }.show(childFragmentManager, null)
            }
        }
        // Loading starts only after the collector is registered.
        viewModel.loadChannels()
    }
    /** The players of the two panes and the playing of a channel in one of them. */
    fun firstPlayer(): Player = player1
    fun secondPlayer(): Player = player2

    /**
     * Delegates to PlayMediaCoroutine with this fragment, the channel id and the chosen player,
     * and returns whatever it yields.
     */
    suspend fun playChannel(channelId: Int, player: Player) = PlayMediaCoroutine(this, channelId, player)

    fun selectCategory(index: Int){
        // The pane index is stored on the view model before the dialog opens, so it is already set
        // when a category choice is handled.
        viewModel.selectedScreen = index
        // Reads the current categories once, so the dialog shows a snapshot that later updates do
        // not change.
        val list = viewModel.categories.value
        ContextMenuDialog().apply {
            title = "Select Category"
            menuSelectListener = ChannelCategorySelectListener(this, this@MultiscreenFragment)
            setMenus(ArrayList(list))
        }.show(childFragmentManager, null)
    }

}
