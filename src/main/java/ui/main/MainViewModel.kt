package ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.converters.deliverResult
import app.navigation.NavigationEvent
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import app.repository.SyncRepository
import app.settings.models.ThemeOption
import app.ui.AppSettings
import app.ui.NotificationService
import app.ui.SingleLiveEvent
import app.ui.SyncState
import app.ui.callbacks.ResultHandler
import app.ui.TickerFlow
import kotlinx.coroutines.flow.flow
import androidx.lifecycle.asFlow
import app.settings.models.NavigationAction
import app.ui.Backdrop
import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.workmanager.SyncWorker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class MainViewModel(
    application: Application,
    private val playlistRepository: SyncRepository,
    programRepository: ProgramRepository,
    remoteRepository: RemoteRepository,
    channelRepository: ChannelRepository,
    val settings: AppSettings,
    private val notificationService: NotificationService,
    private val handler: CoroutineExceptionHandler
) : AndroidViewModel(application){

    val settingsLiveData = settings.liveData
    val settingsKey: String = settings.settingsKey()


    val navigationEvents = SingleLiveEvent<NavigationEvent>()
    val pendingEvents = SingleLiveEvent<Any?>()

    val themeOptions = SingleLiveEvent<ThemeOption>()

    val unitEvents = SingleLiveEvent<Unit>()
    val refreshState = MutableLiveData<Unit>()


    val itemsFlow = MutableStateFlow(emptyList<ThemeOption>())
    val tickerFlow = flow { TickerFlow(0.seconds, 1.seconds).run(this) }

    val progressEvents = SingleLiveEvent<ProgressEvent>()
    val flagEvents = SingleLiveEvent<Boolean>()


    val syncState = MutableLiveData<SyncState>()

    /**
     * The user lookup runs three times here, so a user signed in after construction is neither
     * reported nor subscribed until a new view model is built.
     */
    init {
        // Set bugsnag user data
        Bugsnag.setUser(settings.currentUser()?.username, "", settings.currentUser()?.username)
        settings.currentUser()?.username?.let { uid ->
            notificationService.subscribe(uid,
                { settings.saveLoginData(it) })
        }
    }

    /**
     * Unsubscribes by the current username, so if the user changed since init the original
     * subscription is left in place.
     */
    override fun onCleared() {
        settings.currentUser()?.let {
            notificationService.unsubscribe(it.username)
        }
    }

    /**
     * REPLACE under the fixed name "forceguide" cancels any pending force push, so only the most
     * recent URL is synced.
     */
    fun forcePushEpg(newEpgUrl: String) {
        Bugsnag.leaveBreadcrumb("Using force push to update EPG")
        val input = workDataOf("NEW_EPG_SOURCE" to newEpgUrl)
        val syncRequest: OneTimeWorkRequest = OneTimeWorkRequest
            .Builder(SyncWorker::class.java)
            .setInputData(input).build()
        WorkManager.getInstance(getApplication<Application>())
            .enqueueUniqueWork("forceguide", ExistingWorkPolicy.REPLACE, syncRequest)
    }

    fun syncPlaylist() {
        Bugsnag.leaveBreadcrumb("Trying to sync playlist")
        // Set synchronously on the main thread so the progress indicator appears before the
        // coroutine starts; the results below use postValue because they may arrive off the main
        // thread.
        progressEvents.value = ProgressEvent(message = "Loading Data, Please wait..", show = true)
        // Exceptions thrown by sync() go to the injected handler, and no ProgressEvent with show =
        // false is posted then, so the indicator stays up.
        viewModelScope.launch(handler) {
            when (playlistRepository.sync()) {

                SyncRepository.SyncStatus.FAILURE -> {
                    Bugsnag.leaveBreadcrumb("Error updating playlist")
                    progressEvents.postValue(
                        ProgressEvent(
                            message = "There was an error updating playlist",
                            show = false
                        )
                    )
                }

                SyncRepository.SyncStatus.PARTIAL -> {
                    Bugsnag.leaveBreadcrumb("Playlist partially updated")
                    progressEvents.postValue(
                        ProgressEvent(
                            message = "Some of the data couldn't be updated",
                            show = false
                        )
                    )
                }

                SyncRepository.SyncStatus.SUCCESS -> {
                    Bugsnag.leaveBreadcrumb("Playlist updated successfully")
                    progressEvents.postValue(
                        ProgressEvent(
                            message = "Data updated successfully",
                            show = false
                        )
                    )
                    // The update timestamp is recorded only on full success; FAILURE and PARTIAL
                    // leave the previous value.
                    settings.timestamps
                        .key("playlist_update")
                        .deliverResult(System.currentTimeMillis())
                }

                else -> {}
            }
        }
    }

    // The same state under the names the screens read it by.
    val navigationEvent get() = navigationEvents
    val navigation get() = navigationEvents
    /** The switch the main screen's slots have not committed yet (ChannelActions clears it); every event lands here too. */
    val pendingTransaction = MutableLiveData<NavigationEvent?>().also { p -> navigationEvents.observeForever { p.value = it } }
    val events get() = pendingEvents
    val actionEvents get() = unitEvents
    val categories get() = itemsFlow
    val menuItems get() = itemsFlow
    val clock get() = tickerFlow
    val loadState get() = syncState
    val userConfig get() = settingsLiveData

    /** Back was pressed on the main screen: ask whether to exit. */
    val backPress = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val backdrop = MutableLiveData<Backdrop?>()
    val sidebarOpen = MutableLiveData<Boolean>()
    val selectedItem = MutableLiveData<Any?>()

    /** D-pad LEFT in a content list asks for the navigation slot's focus. */
    val focusNavigation = MutableLiveData<Boolean>()

    /** Option-column clicks, handled by the list in the navigation slot. */
    val navigationItem = SingleLiveEvent<NavigationAction>()

    /** The playlist name; setting it again tells its observers to reload. */
    val playlistState = MutableLiveData<String>()
    val playlist: String get() = playlistState.value.orEmpty()

    fun setPlaylist(name: String) {
        playlistState.value = name
    }

    fun forceSync() = syncPlaylist()

    val playlistFlow get() = playlistState.asFlow()
    val session get() = settings

    // State the content screens share through the main screen, under the names they read it by.
    /** The category picked for the grid, movie and series lists. */
    val catchupEvent = MutableLiveData<Any?>()
    val liveData get() = catchupEvent
    val selectedCategory get() = catchupEvent
    /** The catch-up day and channel whose programmes are listed. */
    val dayChannelLiveData = MutableLiveData<app.catchup2.CatchupViewModel.DayAndChannel>()
    val channelData get() = dayChannelLiveData
    /** The season whose episodes are listed. */
    val sharedLiveData = MutableLiveData<episodes.EpisodeRequest>()
    /** The preview's volume level (100 normal, 0 while a trailer plays). */
    val level = MutableLiveData<Float>()
    /** The focused item's title over the content, and the focused row of the store grids. */
    val browsingState = MutableLiveData<app.ui.Header?>()
    val focusedRow = MutableLiveData<Int>()
    /** The category the live categories column picks (the grid's [liveData]). */
    val selectedMenuId get() = catchupEvent
    /** An app (package name) to start. */
    val openApp = MutableLiveData<app.ui.Event<String>>()
    /** Whether the chat is reachable; the message list shows it. */
    val status = MutableLiveData<Boolean>()

    fun onLogoFocused(url: String) { backdrop.value = Backdrop(url, null) }
    fun onTitleFocused(title: String) { browsingState.value = app.ui.Header(title, null) }
    fun moveBack(row: Int) { focusedRow.value = row }
}
