/*
 * Maps fully qualified class-name strings to providers that each construct one object on demand,
 * such as a view model or holder, from settings, repositories, DAOs and the dispatcher held by an
 * AppComponent. The module creates 45 Provider fields with ids 0 through 44. createServiceMap
 * registers each provider under a name string and wraps the built map with LazyClassKeyMap, so it
 * can be looked up by Class. Calling get on a provider switches on its id, fetches that branch's
 * inputs from the component or from the companion helpers, and returns a newly constructed
 * instance; the helpers wrap database DAOs in new repository objects. The ids in the fields, the
 * when branches and the map entries must stay in step, and the expected size 45 must match the
 * entry count.
 */
package app.di

import app.checks.ArgumentChecks
import app.collect.MapBase
import dagger.hilt.android.internal.Contexts
import dagger.internal.LazyClassKeyMap
import dagger.internal.Preconditions
import android.content.Context
import app.repository.ChannelDao
import app.repository.EpgDao
import app.repository.MovieRepository
import app.repository.ProgramRepository
import app.repository.ReminderRepository
import app.repository.SearchRepository
import app.repository.SeriesRepository
import app.repository.StatusRepository
import com.welbera.recording.RecordingRepository
import app.apps.AppsViewModel
import app.callbacks.AuthViewModel
import app.callbacks2.SportsEventViewModel
import app.catchup.BaseSwitchHandler
import app.catchup2.CatchupViewModel
import app.epg.AddEpgViewModel
import app.filepicker.FilePickerViewModel
import app.fragment3.MenuList
import app.grid.GridViewModel
import app.login.callbacks.LoginViewModel
import app.main.AppViewModel
import app.main.callbacks.AutoSportsViewModel
import app.movieplayer.MoviePlayerViewModel
import app.movies.MovieSortPreferences
import app.preview.controller.LiveControllerViewModel
import app.recording.RecordingViewModel
import app.navigation.CategoriesViewModel
import app.results.ResultsViewModel
import app.search.SearchViewModel
import app.seasons.SeasonsNavigationViewModel
import app.series.SeriesViewModel
import app.settings.vpn.ConfigureVpnViewModel
import app.shared.SharedViewModel
import app.splash.SplashViewModel
import app.startup.ConfigViewModel
import app.ui.actions.ConfigSelectorHolder
import app.ui.callbacks.ParentalCategoriesViewModel
import app.ui.dialog2.SettingsViewModel
import app.ui.screens.PinSettingsViewModel
import catchup.navigation.CatchupDateNavigationViewModel
import chat.ChatViewModel
import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.androidiptv.multiscreen.MultiscreenViewModel
import com.welbera.androidiptv.player.catchup.CatchupPlayerViewModel
import com.welbera.androidiptv.player.series.SeriesPlayerViewModel
import episodes.EpisodeViewModel
import guide.GuideViewModel
import localplayer.LocalPlayerViewModel
import player.preview.LivePlayerViewModel
import settings.MenuViewModel
import speedtest.SpeedTestViewModel
import themes.ThemesViewModel
import ui.eventcategories.EventCategoriesViewModel
import ui.favorites.FavoritesViewModel
import ui.main.MainViewModel
import ui.main.PlaylistViewModel

/**
 * Apart from the superclass call, construction only runs these field initializers in declaration
 * order. Creating a provider builds nothing, because all work happens later in Provider.get. Each
 * provider keeps this module as a back-reference so the companion helpers can reach the database
 * and API through module.appComponent.
 */
class ServiceModule(@JvmField val appComponent: AppComponent, serviceContainer: ServiceContainer) : BaseServiceModule() {
    /**
     * The id passed here is the only thing that decides what get builds. For example, id 0 matches
     * the Defaults.INDEX_ZERO branch and returns an AddEpgViewModel made from settings. The ids
     * run from 0 to 44 with no gaps or repeats, one per when branch.
     */
    @JvmField val addEpgProvider: Provider<Any> = Provider(appComponent, this, 0)
    @JvmField val appProvider: Provider<Any> = Provider(appComponent, this, 1)
    @JvmField val appsProvider: Provider<Any> = Provider(appComponent, this, 2)
    @JvmField val authProvider: Provider<Any> = Provider(appComponent, this, 3)
    @JvmField val autoSportsProvider: Provider<Any> = Provider(appComponent, this, 4)
    @JvmField val catchupDateNavigationProvider: Provider<Any> = Provider(appComponent, this, 5)
    @JvmField val catchupPlayerProvider: Provider<Any> = Provider(appComponent, this, 6)
    @JvmField val catchupListProvider: Provider<Any> = Provider(appComponent, this, 7)
    /**
     * The id, not the field name, decides the product: id 8 builds a CategoriesViewModel from the
     * data store, settings and dispatcher, and the map registers this field under the
     * CategoriesViewModel key.
     */
    @JvmField val watchProgressProvider: Provider<Any> = Provider(appComponent, this, 8)
    @JvmField val gridProvider: Provider<Any> = Provider(appComponent, this, 9)
    @JvmField val chatProvider: Provider<Any> = Provider(appComponent, this, 10)
    @JvmField val vpnProvider: Provider<Any> = Provider(appComponent, this, 11)
    @JvmField val channelPlayerProvider: Provider<Any> = Provider(appComponent, this, 12)
    @JvmField val eventCategoriesProvider: Provider<Any> = Provider(appComponent, this, 13)
    @JvmField val favoritesProvider: Provider<Any> = Provider(appComponent, this, 14)
    @JvmField val filePickerProvider: Provider<Any> = Provider(appComponent, this, 15)
    @JvmField val guideProvider: Provider<Any> = Provider(appComponent, this, 16)
    @JvmField val homeProvider: Provider<Any> = Provider(appComponent, this, 17)
    @JvmField val liveControllerProvider: Provider<Any> = Provider(appComponent, this, 18)
    @JvmField val livePlayerProvider: Provider<Any> = Provider(appComponent, this, 19)
    @JvmField val localPlayerProvider: Provider<Any> = Provider(appComponent, this, 20)
    @JvmField val loginProvider: Provider<Any> = Provider(appComponent, this, 21)
    @JvmField val navigationProvider: Provider<Any> = Provider(appComponent, this, 22)
    @JvmField val mainProvider: Provider<Any> = Provider(appComponent, this, 23)
    @JvmField val configSelectorProvider: Provider<Any> = Provider(appComponent, this, 24)
    @JvmField val moviePlayerProvider: Provider<Any> = Provider(appComponent, this, 25)
    @JvmField val movieListProvider: Provider<Any> = Provider(appComponent, this, 26)
    /**
     * Id 27 builds a MultiscreenViewModel from the data store, the channel repository and
     * settings, and it is registered under that view model's key.
     */
    @JvmField val settingsStoreProvider: Provider<Any> = Provider(appComponent, this, 27)
    @JvmField val parentalCategoriesProvider: Provider<Any> = Provider(appComponent, this, 28)
    @JvmField val catchupProvider: Provider<Any> = Provider(appComponent, this, 29)
    @JvmField val recordingProvider: Provider<Any> = Provider(appComponent, this, 30)
    @JvmField val pinSettingsProvider: Provider<Any> = Provider(appComponent, this, 31)
    @JvmField val searchProvider: Provider<Any> = Provider(appComponent, this, 32)
    @JvmField val seasonNavigationProvider: Provider<Any> = Provider(appComponent, this, 33)
    @JvmField val seriesPlayerProvider: Provider<Any> = Provider(appComponent, this, 34)
    @JvmField val seriesProvider: Provider<Any> = Provider(appComponent, this, 35)
    @JvmField val profileProvider: Provider<Any> = Provider(appComponent, this, 36)
    @JvmField val menuProvider: Provider<Any> = Provider(appComponent, this, 37)
    @JvmField val speedTestProvider: Provider<Any> = Provider(appComponent, this, 38)
    @JvmField val settingsProvider: Provider<Any> = Provider(appComponent, this, 39)
    /**
     * Id 40 builds a ResultsViewModel whose only input is a sync repository.
     */
    @JvmField val categoriesProvider: Provider<Any> = Provider(appComponent, this, 40)
    @JvmField val channelsProvider: Provider<Any> = Provider(appComponent, this, 41)
    @JvmField val configProvider: Provider<Any> = Provider(appComponent, this, 42)
    @JvmField val themeProvider: Provider<Any> = Provider(appComponent, this, 43)
    /**
     * Id 44 is the last numbered branch and builds a SplashViewModel from settings. Adding a
     * provider means using id 45, a new when branch, a new map entry and a larger expected size in
     * createServiceMap.
     */
    @JvmField val preferencesProvider: Provider<Any> = Provider(appComponent, this, 44)

    /**
     * This hook contributes nothing, so all of the module's class-to-provider entries come from
     * createServiceMap.
     */
    override fun getInjectionScope(): Map<Class<*>, Any> {
        return emptyMap()
    }

    // Keys are class names that are resolved at lookup time
    override fun createServiceMap(): Map<Class<*>, javax.inject.Provider<Any>> {
        // Validates the size that the next line passes to the builder; 45 equals the provider
        // count, ids 0 through 44.
        ArgumentChecks.checkNonNegative(45, "expectedSize")
        // Capacity matches the number of builder.put calls below so the builder never has to grow.
        val builder = MapBase.WorkerMapBuilder<String, javax.inject.Provider<Any>>(45)
        // A misspelled key still compiles but leaves its provider unreachable, because lookup must
        // match the whole fully qualified name. Each key appears once here, so the order of these
        // puts does not change which provider a key yields.
        builder.put("app.epg.AddEpgViewModel", addEpgProvider)
        builder.put("app.main.AppViewModel", appProvider)
        builder.put("app.apps.AppsViewModel", appsProvider)
        builder.put("app.callbacks.AuthViewModel", authProvider)
        builder.put("app.main.callbacks.AutoSportsViewModel", autoSportsProvider)
        builder.put("catchup.navigation.CatchupDateNavigationViewModel", catchupDateNavigationProvider)
        builder.put("com.welbera.androidiptv.player.catchup.CatchupPlayerViewModel", catchupPlayerProvider)
        // This key maps to id 7, whose branch returns a BaseSwitchHandler constructed with no
        // arguments.
        builder.put("app.catchup.BaseSwitchHandler", catchupListProvider)
        builder.put("app.navigation.CategoriesViewModel", watchProgressProvider)
        builder.put("app.grid.GridViewModel", gridProvider)
        builder.put("chat.ChatViewModel", chatProvider)
        builder.put("app.settings.vpn.ConfigureVpnViewModel", vpnProvider)
        builder.put("episodes.EpisodeViewModel", channelPlayerProvider)
        builder.put("ui.eventcategories.EventCategoriesViewModel", eventCategoriesProvider)
        builder.put("ui.favorites.FavoritesViewModel", favoritesProvider)
        builder.put("app.filepicker.FilePickerViewModel", filePickerProvider)
        builder.put("guide.GuideViewModel", guideProvider)
        builder.put("com.welbera.androidiptv.main.home.HomeViewModel", homeProvider)
        builder.put("app.preview.controller.LiveControllerViewModel", liveControllerProvider)
        builder.put("player.preview.LivePlayerViewModel", livePlayerProvider)
        builder.put("localplayer.LocalPlayerViewModel", localPlayerProvider)
        builder.put("app.login.callbacks.LoginViewModel", loginProvider)
        // MenuList is registered through navigationProvider, id 22, the one branch that makes no
        // dependency lookups.
        builder.put("app.fragment3.MenuList", navigationProvider)
        builder.put("ui.main.MainViewModel", mainProvider)
        builder.put("app.ui.actions.ConfigSelectorHolder", configSelectorProvider)
        builder.put("app.movieplayer.MoviePlayerViewModel", moviePlayerProvider)
        builder.put("app.movies.MovieSortPreferences", movieListProvider)
        // This key pairs with settingsStoreProvider, whose id 27 builds exactly this
        // MultiscreenViewModel class.
        builder.put("com.welbera.androidiptv.multiscreen.MultiscreenViewModel", settingsStoreProvider)
        builder.put("app.ui.callbacks.ParentalCategoriesViewModel", parentalCategoriesProvider)
        builder.put("app.catchup2.CatchupViewModel", catchupProvider)
        builder.put("app.recording.RecordingViewModel", recordingProvider)
        builder.put("app.ui.screens.PinSettingsViewModel", pinSettingsProvider)
        builder.put("app.search.SearchViewModel", searchProvider)
        builder.put("app.seasons.SeasonsNavigationViewModel", seasonNavigationProvider)
        builder.put("com.welbera.androidiptv.player.series.SeriesPlayerViewModel", seriesPlayerProvider)
        builder.put("app.series.SeriesViewModel", seriesProvider)
        builder.put("shared.SharedViewModel", profileProvider)
        builder.put("settings.MenuViewModel", menuProvider)
        builder.put("speedtest.SpeedTestViewModel", speedTestProvider)
        builder.put("app.ui.dialog2.SettingsViewModel", settingsProvider)
        builder.put("app.results.ResultsViewModel", categoriesProvider)
        builder.put("app.callbacks2.SportsEventViewModel", channelsProvider)
        builder.put("app.startup.ConfigViewModel", configProvider)
        builder.put("themes.ThemesViewModel", themeProvider)
        // The last of the 45 entries pairs the SplashViewModel key with preferencesProvider, id
        // 44.
        builder.put("app.splash.SplashViewModel", preferencesProvider)
        // build fixes the string-keyed entries. LazyClassKeyMap.of then lets the result be queried
        // with Class keys, which is what the declared return type promises.
        val map = builder.build()
        return LazyClassKeyMap.of(map)
    }

    // Creates the instance for its id on every call
    class Provider<T>(
        @JvmField val component: AppComponent,
        @JvmField val module: ServiceModule,
        @JvmField val id: Int
    ) : dagger.internal.Provider<T> {
        /**
         * T is erased at runtime, so each cast below goes unchecked here. If a caller expects a
         * different type than its id builds, the ClassCastException appears where the caller uses
         * the value, not inside get.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Each branch fetches its inputs top to bottom and only then calls the constructor, so
            // an exception from any provider or null check aborts the branch before the object
            // exists. An id outside 0 to 44 falls to the else branch and throws an AssertionError
            // carrying that id. For example, id 3 reads the auth repository, then settings, and
            // returns an AuthViewModel.
            return when (id) {
                // INDEX_ZERO is a runtime val, not a compile-time constant, and when tests its
                // branches in order. It holds 0, but if it were set to 5, id 5 would match this
                // branch first and return an AddEpgViewModel instead of a
                // CatchupDateNavigationViewModel.
                Defaults.INDEX_ZERO -> {
                    val settings = component.settings.get()
                    AddEpgViewModel(settings) as T
                }
                1 -> {
                    // The application object is derived from the container's context and checked
                    // with checkNotNullFromProvides before use, so a null there fails here rather than inside the
                    // service.
                    val application = Contexts.getApplication(component.appContainer.context)
                    Preconditions.checkNotNullFromProvides(application)
                    val settings = component.settings.get()
                    // Going through module.appComponent reaches the same AppComponent as
                    // component, because every provider field is constructed with the module's own
                    // appComponent.
                    val database = module.appComponent.database.get()
                    val reminderDao = database.reminderDao()
                    Preconditions.checkNotNullFromProvides(reminderDao)
                    // A new ReminderRepository is built around the null-checked DAO on each call,
                    // so two AppViewModel instances never receive the same repository object from
                    // here.
                    val reminderRepository = ReminderRepository(reminderDao)
                    AppViewModel(application, settings, reminderRepository) as T
                }
                2 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val themeStore = AppComponent.createThemeStore(component)
                    // provideChannelDao returns a new ChannelDao on each call, wrapping the
                    // database's favorite DAO after a null check.
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    AppsViewModel(syncRepository, themeStore, channelDao, dispatcher) as T
                }
                3 -> {
                    val authRepository = component.authRepository.get()
                    val settings = component.settings.get()
                    AuthViewModel(authRepository, settings) as T
                }
                4 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelRepository = component.channelRepository.get()
                    val dispatcher = component.dispatcher.get()
                    AutoSportsViewModel(syncRepository, channelRepository, dispatcher) as T
                }
                5 -> {
                    // provideFactory constructs a fresh ProgramRepository on every call, and ids
                    // 5, 6, 7, 16, 18, 19, 23 and 29 each call it.
                    val programRepository = provideFactory(module)
                    val channelRepository = component.channelRepository.get()
                    val dispatcher = component.dispatcher.get()
                    CatchupDateNavigationViewModel(programRepository, channelRepository, dispatcher) as T
                }
                6 -> {
                    val settings = component.settings.get()
                    val channelRepository = component.channelRepository.get()
                    val programRepository = provideFactory(module)
                    val playlistManager = component.playlistManager.get()
                    CatchupPlayerViewModel(settings, channelRepository, programRepository, playlistManager) as T
                }
                7 -> {
                    provideFactory(module)
                    component.channelRepository.get()
                    BaseSwitchHandler() as T
                }
                8 -> {
                    val dataStore = component.dataStore.get()
                    val settings = component.settings.get()
                    val dispatcher = component.dispatcher.get()
                    // CategoriesViewModel takes the data store, settings and dispatcher in the
                    // same order they are fetched above.
                    CategoriesViewModel(dataStore, settings, dispatcher) as T
                }
                9 -> {
                    val channelRepository = component.channelRepository.get()
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    GridViewModel(channelRepository, syncRepository, channelDao, dispatcher) as T
                }
                10 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val dispatcher = component.dispatcher.get()
                    // ChatViewModel needs only a sync repository and the dispatcher, the same pair
                    // used by ids 13 and 33.
                    ChatViewModel(syncRepository, dispatcher) as T
                }
                11 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val settings = component.settings.get()
                    val dispatcher = component.dispatcher.get()
                    ConfigureVpnViewModel(syncRepository, settings, dispatcher) as T
                }
                12 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    // provideProgramSource builds a StatusRepository from the movie-status and
                    // series-status DAOs, and it null-checks both.
                    val statusRepository = provideProgramSource(module)
                    val settings = component.settings.get()
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    // The argument order follows EpisodeViewModel's constructor, with the
                    // dispatcher first and the status repository last, not the order of the
                    // fetches above. Edits must keep each value in its constructor position.
                    EpisodeViewModel(dispatcher, settings, channelDao, epgDao, syncRepository, statusRepository) as T
                }
                13 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val dispatcher = component.dispatcher.get()
                    EventCategoriesViewModel(syncRepository, dispatcher) as T
                }
                // Of the nine inputs, settings, the channel repository and the dispatcher come
                // from component providers. The two DAO wrappers and the movie, series and status
                // repositories are new objects that the companion helpers build for this one view
                // model.
                14 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    val channelRepository = component.channelRepository.get()
                    val movieRepository = provideRepository(module)
                    val seriesRepository = provideSourceRepository(module)
                    val statusRepository = provideProgramSource(module)
                    val dispatcher = component.dispatcher.get()
                    val epgDao = provideEpgDao(module)
                    val settings = component.settings.get()
                    FavoritesViewModel(syncRepository, channelDao, channelRepository, movieRepository, seriesRepository, statusRepository, dispatcher, epgDao, settings) as T
                }
                15 -> {
                    val settings = component.settings.get()
                    FilePickerViewModel(settings) as T
                }
                // Both the Application and the raw container context pass through
                // checkNotNullFromProvides. The context, not the Application, is what
                // RecordingRepository receives.
                16 -> {
                    val application = Contexts.getApplication(component.appContainer.context)
                    Preconditions.checkNotNullFromProvides(application)
                    val settings = component.settings.get()
                    val channelRepository = component.channelRepository.get()
                    val programRepository = provideFactory(module)
                    val channelDao = provideChannelDao(module)
                    val context = component.appContainer.context
                    Preconditions.checkNotNullFromProvides(context)
                    // A new RecordingRepository is made from the context each time this branch
                    // runs; id 30 does the same.
                    val recordingRepository = RecordingRepository(context)
                    val database = module.appComponent.database.get()
                    val reminderDao = database.reminderDao()
                    Preconditions.checkNotNullFromProvides(reminderDao)
                    val reminderRepository = ReminderRepository(reminderDao)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val dispatcher = component.dispatcher.get()
                    GuideViewModel(application, settings, channelRepository, programRepository, channelDao, recordingRepository, reminderDao, syncRepository, dispatcher) as T
                }
                17 -> {
                    val themeStore = AppComponent.createThemeStore(component)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val movieRepository = provideRepository(module)
                    val channelDao = provideChannelDao(module)
                    val seriesRepository = provideSourceRepository(module)
                    val channelRepository = component.channelRepository.get()
                    val epgDao = provideEpgDao(module)
                    val statusRepository = provideProgramSource(module)
                    val dispatcher = component.dispatcher.get()
                    val settings = component.settings.get()
                    // The argument list is split over two lines and follows HomeViewModel's
                    // constructor order, starting with the theme store and ending with settings.
                    HomeViewModel(themeStore, syncRepository, movieRepository, channelDao, seriesRepository, channelRepository, epgDao, statusRepository, dispatcher,
                        settings) as T
                }
                18 -> {
                    val channelRepository = component.channelRepository.get()
                    val programRepository = provideFactory(module)
                    // LiveControllerViewModel takes only the shared channel repository and a
                    // freshly built ProgramRepository, with no dispatcher.
                    LiveControllerViewModel(channelRepository, programRepository) as T
                }
                19 -> {
                    val settings = component.settings.get()
                    val channelRepository = component.channelRepository.get()
                    val programRepository = provideFactory(module)
                    val dispatcher = component.dispatcher.get()
                    // playlistManager is read by three branches: this one and ids 6 and 37.
                    val playlistManager = component.playlistManager.get()
                    LivePlayerViewModel(settings, channelRepository, programRepository, dispatcher, playlistManager) as T
                }
                20 -> {
                    val settings = component.settings.get()
                    // Passing a literal null compiles only because LocalPlayerViewModel's second
                    // parameter is nullable, so settings is the only value taken from the
                    // component.
                    LocalPlayerViewModel(settings, null) as T
                }
                21 -> {
                    val authRepository = component.authRepository.get()
                    val settings = component.settings.get()
                    val dispatcher = component.dispatcher.get()
                    LoginViewModel(authRepository, settings, dispatcher) as T
                }
                // MenuList takes no constructor arguments, so this branch makes no lookups and
                // cannot fail on a dependency.
                22 -> MenuList() as T
                23 -> {
                    val application = Contexts.getApplication(component.appContainer.context)
                    Preconditions.checkNotNullFromProvides(application)
                    // This is the only branch that uses createRemoteRepository, and MainViewModel
                    // is also the only consumer of the storage provider.
                    val remoteRepository = AppComponent.createRemoteRepository(component)
                    val programRepository = provideFactory(module)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelRepository = component.channelRepository.get()
                    val settings = component.settings.get()
                    val storage = component.storage.get()
                    val dispatcher = component.dispatcher.get()
                    MainViewModel(application, remoteRepository, programRepository, syncRepository, channelRepository, settings, storage, dispatcher) as T
                }
                24 -> {
                    // This is the only branch that reads appConfig; ConfigSelectorHolder is built
                    // from it alone.
                    val appConfig = component.appConfig.get()
                    ConfigSelectorHolder(appConfig) as T
                }
                25 -> {
                    val movieRepository = provideRepository(module)
                    val settings = component.settings.get()
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val statusRepository = provideProgramSource(module)
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    // The movie repository, status repository and EPG DAO come from the same
                    // helpers as ids 14 and 17, but each call gets its own new instances.
                    MoviePlayerViewModel(movieRepository, settings, syncRepository, statusRepository, epgDao, dispatcher) as T
                }
                26 -> {
                    val movieRepository = provideRepository(module)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    val statusRepository = provideProgramSource(module)
                    val settings = component.settings.get()
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    MovieSortPreferences(movieRepository, syncRepository, channelDao, channelDao, settings, epgDao, dispatcher) as T
                }
                27 -> {
                    val dataStore = component.dataStore.get()
                    val channelRepository = component.channelRepository.get()
                    val settings = component.settings.get()
                    MultiscreenViewModel(dataStore, channelRepository, settings) as T
                }
                28 -> {
                    val dataStore = component.dataStore.get()
                    val dispatcher = component.dispatcher.get()
                    // The theme store is created inside the argument list, so it is made after the
                    // dispatcher lookup has finished.
                    ParentalCategoriesViewModel(AppComponent.createThemeStore(component), dispatcher) as T
                }
                29 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    val programRepository = provideFactory(module)
                    val settings = component.settings.get()
                    val dispatcher = component.dispatcher.get()
                    // CatchupViewModel combines the sync repository, a new ChannelDao, a new
                    // ProgramRepository, settings and the dispatcher.
                    CatchupViewModel(syncRepository, channelDao, programRepository, settings, dispatcher) as T
                }
                30 -> {
                    val application = Contexts.getApplication(component.appContainer.context)
                    Preconditions.checkNotNullFromProvides(application)
                    val context = component.appContainer.context
                    Preconditions.checkNotNullFromProvides(context)
                    val recordingRepository = RecordingRepository(context)
                    val channelRepository = component.channelRepository.get()
                    // The null-checked Application goes to RecordingViewModel, and the container
                    // context goes to the new RecordingRepository.
                    RecordingViewModel(application, recordingRepository, channelRepository) as T
                }
                31 -> {
                    val settings = component.settings.get()
                    PinSettingsViewModel(settings) as T
                }
                32 -> {
                    // owner is the same component object as component. SearchRepository is
                    // assembled inline from settings, the API and the database's null-checked
                    // searchDao, in the same way provideRepository builds MovieRepository.
                    val owner = module.appComponent
                    val preferences = owner.settings.get()
                    val api = owner.api.get()
                    val database = owner.database.get()
                    val searchDao = database.searchDao()
                    Preconditions.checkNotNullFromProvides(searchDao)
                    val searchRepository = SearchRepository(preferences, api, searchDao)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelRepository = component.channelRepository.get()
                    val movieRepository = provideRepository(module)
                    val seriesRepository = provideSourceRepository(module)
                    val statusRepository = provideProgramSource(module)
                    val settings = component.settings.get()
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    SearchViewModel(searchRepository, channelRepository, movieRepository, seriesRepository, syncRepository, settings, dispatcher) as T
                }
                33 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val dispatcher = component.dispatcher.get()
                    // SeasonsNavigationViewModel needs only a sync repository and the dispatcher.
                    SeasonsNavigationViewModel(syncRepository, dispatcher) as T
                }
                34 -> {
                    val settings = component.settings.get()
                    val statusRepository = provideProgramSource(module)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    // SeriesPlayerViewModel receives settings, a new status repository, a sync
                    // repository, a new EpgDao and the dispatcher, in that order.
                    SeriesPlayerViewModel(settings, statusRepository, syncRepository, epgDao, dispatcher) as T
                }
                35 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val seriesRepository = provideSourceRepository(module)
                    val statusRepository = provideProgramSource(module)
                    val channelDao = provideChannelDao(module)
                    val settings = component.settings.get()
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    // The seven arguments follow SeriesViewModel's constructor order. The series
                    // repository, status repository, ChannelDao and EpgDao are all built fresh by
                    // the companion helpers.
                    SeriesViewModel(syncRepository, seriesRepository, statusRepository, channelDao, settings, epgDao, dispatcher) as T
                }
                36 -> {
                    val settings = component.settings.get()
                    // The object that profileProvider builds depends only on settings.
                    SharedViewModel(settings) as T
                }
                37 -> {
                    val settings = component.settings.get()
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val themeStore = AppComponent.createThemeStore(component)
                    val playlistManager = component.playlistManager.get()
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    // MenuViewModel is one of the three branches that read playlistManager,
                    // together with ids 6 and 19.
                    MenuViewModel(settings, syncRepository, themeStore, playlistManager, channelDao, dispatcher) as T
                }
                38 -> {
                    val application = Contexts.getApplication(component.appContainer.context)
                    Preconditions.checkNotNullFromProvides(application)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    // SpeedTestViewModel gets the null-checked Application and a sync repository,
                    // and nothing else.
                    SpeedTestViewModel(application, syncRepository) as T
                }
                39 -> {
                    val settings = component.settings.get()
                    SettingsViewModel(settings) as T
                }
                40 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    ResultsViewModel(syncRepository) as T
                }
                41 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelRepository = component.channelRepository.get()
                    val dispatcher = component.dispatcher.get()
                    // This branch uses the same inputs in the same order as id 4: sync repository,
                    // channel repository, dispatcher.
                    SportsEventViewModel(syncRepository, channelRepository, dispatcher) as T
                }
                42 -> {
                    val themeStore = AppComponent.createThemeStore(component)
                    val settings = component.settings.get()
                    // ConfigViewModel is built from a theme store created by AppComponent and from
                    // settings.
                    ConfigViewModel(themeStore, settings) as T
                }
                43 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val themeStore = AppComponent.createThemeStore(component)
                    val settings = component.settings.get()
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    // This branch uses the same inputs as id 2 plus settings, which sits between
                    // the theme store and the ChannelDao in the argument list.
                    ThemesViewModel(syncRepository, themeStore, settings, channelDao, dispatcher) as T
                }
                44 -> {
                    val settings = component.settings.get()
                    SplashViewModel(settings) as T
                }
                else -> throw AssertionError(id)
            }
        }
    }

    object Defaults {
        @JvmField
        val INDEX_ZERO: Int = 0
    }

    companion object {
        @JvmStatic
        fun provideChannelDao(module: ServiceModule): ChannelDao {
            // ChannelDao wraps the database's favoriteDao. checkNotNullFromProvides throws a
            // NullPointerException if that DAO is null, so this helper never builds a ChannelDao
            // around a null DAO.
            val database = module.appComponent.database.get()
            val favoriteDao = database.favoriteDao()
            Preconditions.checkNotNullFromProvides(favoriteDao)
            return ChannelDao(favoriteDao)
        }

        @JvmStatic
        fun provideEpgDao(module: ServiceModule): EpgDao {
            // EpgDao wraps the database's epgDao after the same null check used for ChannelDao.
            val database = module.appComponent.database.get()
            val historyDao = database.epgDao()
            Preconditions.checkNotNullFromProvides(historyDao)
            return EpgDao(historyDao)
        }

        @JvmStatic
        fun provideRepository(module: ServiceModule): MovieRepository {
            // MovieRepository receives settings, the API and movieDao in that order, and movieDao
            // passes the null check first.
            val component = module.appComponent
            val preferences = component.settings.get()
            val api = component.api.get()
            val database = component.database.get()
            val movieDao = database.movieDao()
            Preconditions.checkNotNullFromProvides(movieDao)
            return MovieRepository(preferences, api, movieDao)
        }

        @JvmStatic
        fun provideFactory(module: ServiceModule): ProgramRepository {
            // Kotlin evaluates the arguments left to right: settings, then the API, then the
            // component's programDao, then the database's channelDao, which is the order
            // ProgramRepository receives them.
            val component = module.appComponent
            return ProgramRepository(component.settings.get(), component.api.get(), component.programDao(), component.database.get().channelDao())
        }

        @JvmStatic
        fun provideSourceRepository(module: ServiceModule): SeriesRepository {
            // SeriesRepository is built the same way as MovieRepository in provideRepository, with
            // seriesDao in place of movieDao.
            val component = module.appComponent
            val preferences = component.settings.get()
            val api = component.api.get()
            val database = component.database.get()
            val seriesDao = database.seriesDao()
            Preconditions.checkNotNullFromProvides(seriesDao)
            return SeriesRepository(preferences, api, seriesDao)
        }

        @JvmStatic
        fun provideProgramSource(module: ServiceModule): StatusRepository {
            // The database provider is asked twice, once per DAO. The movie-status DAO is checked
            // before the series-status DAO is fetched, so a null movie-status DAO throws without
            // touching the second lookup.
            val component = module.appComponent
            val database = component.database.get()
            val movieStatusDao = database.movieStatusDao()
            Preconditions.checkNotNullFromProvides(movieStatusDao)
            val statusDatabase = component.database.get()
            val seriesStatusDao = statusDatabase.seriesStatusDao()
            Preconditions.checkNotNullFromProvides(seriesStatusDao)
            return StatusRepository(movieStatusDao, seriesStatusDao)
        }
    }
}
