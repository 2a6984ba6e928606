package com.welbera.androidiptv.multiscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.multiscreen.logic.LoadCategoriesCoroutine
import app.multiscreen.logic.LoadChannelsCoroutine
import app.repository.CategoryRepository
import app.repository.ChannelRepository
import app.ui.AppSettings
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Categories and channels for the two multiscreen panes; selectedScreen is the pane (1 or 2) a
 * picked channel plays in.
 */
class MultiscreenViewModel(
    val categoryRepository: CategoryRepository,
    val channelRepository: ChannelRepository,
    val account: AppSettings
) : ViewModel() {
    val categories = MutableStateFlow<List<Menu>>(emptyList())
    /**
     * replay = 1 keeps the last list for getChannel to read back from replayCache; before the
     * first emission it gives null.
     */
    val channels = MutableSharedFlow<List<Menu>>(replay = 1)
    /**
     * Starts on pane 1; activeScreen always reads this same value.
     */
    var selectedScreen = 1
    val activeScreen: Int get() = selectedScreen

    /** What the panes play from: the categories and the last channel list loaded. */
    val playback = Playback()

    inner class Playback {
        // An empty category list reads as null, never as an empty list.
        fun getCategory(): List<Menu>? = categories.value.takeIf { it.isNotEmpty() }
        fun getChannel(): List<Menu>? = channels.replayCache.lastOrNull()
    }

    init {
        // Categories load once, when the view model is created.
        viewModelScope.launch { LoadCategoriesCoroutine(this@MultiscreenViewModel) }
    }

    /** Loads the favourite channels into the channel picker. */
    fun loadChannels() {
        viewModelScope.launch { LoadChannelsCoroutine(this@MultiscreenViewModel, -1) }
    }
}
