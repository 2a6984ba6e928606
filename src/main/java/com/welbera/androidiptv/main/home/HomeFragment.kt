/*
 * Shows the home screen as a vertical list of section rows and turns picks in those rows into
 * playback, app launches or theme changes. The view model's sections are collected together. Each
 * section's paged data goes to its row's own inner adapter, while the outer list grows only as new
 * row ids arrive. Focusing a channel asks the view model for a preview, and its answers come back
 * through the observed movie, series, channel and app item data. A channel answer that matches the
 * selected channel opens it fullscreen or in an external player; any other answer starts playback
 * and becomes the new selection.
 */
package com.welbera.androidiptv.main.home

import android.os.Bundle
import android.view.View
import base.LoaderBaseFragment
import app.ui.home.SectionRowAdapter
import app.details2.DetailsState
import app.settings.models.Row
import ui.collectInOwnerScope
import app.ui.tryLaunchExternalPlayer
import ui.main.PlaybackMode
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import app.details.DialogDismissAction
import app.details.launchOrInstallApp
import app.themes.preview.ThemePreviewDialog
import app.ui.restartApp
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.viewModels
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.channelFlow
import androidx.paging.PagingData
import app.callbacks2.SwitchCallback
import app.main.callbacks.DispatchLambda
import app.ui.home.ContentAdapter

class HomeFragment : LoaderBaseFragment() {

    override val viewModel: HomeViewModel by viewModels()

    /**
     * Built once per fragment instance, so the same adapter is attached again if the view is
     * recreated.
     */
    val gridAdapter: SectionRowAdapter by lazy { SectionRowAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus runs the switch callback and then onChannelClick, so moving focus onto a channel
        // already requests its preview.
        gridAdapter.focusCallback = { p, item -> SwitchCallback(2, this)(p, item); onChannelClick(item) }
        gridAdapter.clickCallback = { p, item -> DispatchLambda(1, this)(p, item) }
        recyclerView.adapter = gridAdapter
        // flatMapLatest stops collecting the previous section list when a new one arrives;
        // channelFlow collects each section in its own coroutine, so rows come in whatever order
        // their flows produce data.
        viewModel
            .sections
            .flatMapLatest { sections ->
                channelFlow {
                    sections.forEach { section ->
                        launch {
                            section.flow.collect { data ->
                                send(Row(section.category.id, section.category.title, section.onFocus, data))
                            }
                        }
                    }
                }
            }
            // Every data a row brings (a new one after each database change) goes to its own list.
            .onEach { (gridAdapter.getAdapter(it.id) as ContentAdapter).submitData(viewLifecycleOwner.lifecycle, it.items as PagingData<Any>) }
            // Accumulate every row received so far, skipping rows already present
            .scan(emptyList<Row>()) { rows, row -> if (!rows.contains(row)) rows + row else rows }
            .map { it.distinctBy { row -> row.id } }
            .collectInOwnerScope(lifecycleScope, viewLifecycleOwner) { rows ->
                val adapter = gridAdapter
                // rows holds one entry per id in first-arrival order. If section A sends twice,
                // scan keeps both values because they differ, and distinctBy keeps the first, so
                // the list stays [A]; the newer data only reaches A's inner adapter.
                val list = rows.map { row ->
                    // Rows marked with -1 get the alternative height
                    val height = if (row.height == -1) resources.getDimensionPixelOffset(2131165221)
                    else resources.getDimensionPixelOffset(2131165184)
                    row.copy(height = height)
                }
                adapter.submitList(list) {
                    // scan starts from an empty list and rows only grow, so a single-row list
                    // appears just once, when the first row lands.
                    if (rows.size == 1) recyclerView.requestFocus()
                }
            }

        viewModel.movieData.observe(viewLifecycleOwner) { id ->
            if (id != null) playMovie(id)
        }
        viewModel.seriesData.observe(viewLifecycleOwner) { data ->
            if (data != null) openSeries(data.seriesId)
        }
        viewModel.channelData.observe(viewLifecycleOwner) { channel ->
            onChannelDataUpdate(channel)
        }
        // An app item only stops the player here.
        viewModel.appItemData.observe(viewLifecycleOwner) { item ->
            if (item != null) playerViewModel.stop()
        }
    }

    /**
     * Non-channel items and the channel already playing are ignored.
     */
    private val onChannelClick: (Any?) -> Unit = { item ->
        if (item is Channel && item.id != playerViewModel.playlistManager.state.value.channel) {
            viewModel.loadPreview(item)
        }
    }

    private val onChannelLongClick: (Any?) -> Boolean = { viewModel.zap(true); true }

    // Selecting the already selected channel opens it fullscreen or in the external player
    fun onChannelDataUpdate(channel: Channel) {
        val selected = viewModel.selectedChannel
        // Example: the first update for channel 5 takes the else branch and selects it. A second
        // update for 5 matches and escalates.
        if (selected != null && selected.id == channel.id) {
            if (prefs.externalPlayer.packageName == "") {
                playerViewModel.setPlaybackMode(PlaybackMode.FULLSCREEN)
            } else {
                val current = viewModel.selectedChannel
                if (current != null) {
                    // `!!` throws if no user or server is stored.
                    val user: User = prefs.user!!
                    val server: Server = prefs.server!!
                    val url = current.buildUrl(user, server, "ts")
                    // A null URL launches nothing.
                    if (url != null) {
                        requireActivity().tryLaunchExternalPlayer(url, prefs.externalPlayer.packageName)
                    }
                }
            }
        } else {
            playerViewModel.playChannel(channel)
            // Recording the channel after starting it makes the next update for the same channel
            // take the branch above.
            viewModel.selectedChannel = channel
        }
    }

    /** Home-row picks: a channel plays (as a focused one does), an app starts, a theme shows its preview to apply. */
    fun playChannel(channel: Channel) = viewModel.loadPreview(channel)

    fun openApp(app: AppItem) = launchOrInstallApp(app)

    fun openTheme(theme: AppTheme) {
        val dialog = ThemePreviewDialog(theme)
        // The theme is stored before the dialog is dismissed and the app restarted.
        dialog.onManifestLoaded = { prefs.store.set("selected_theme", it); dialog.dismiss(); dialog.requireContext().restartApp() }
        dialog.onDismissed = DialogDismissAction()
        dialog.show(childFragmentManager, null)
    }
}
