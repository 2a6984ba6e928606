package app.di

import C6.Z_2
import J.e_2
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
import j3.K_2
import j3.t_2

/**
 * Holds one Provider per service id and a name-keyed map over them; the module itself caches
 * nothing, so every lookup goes back through Provider.get.
 */
class ServiceModule(@JvmField val appComponent: AppComponent, serviceContainer: ServiceContainer) : BaseServiceModule() {
    /**
     * The third argument is the branch id in Provider.get; it must stay unique and agree with that
     * branch, or the wrong type is built and the cast fails at the use site.
     */
    @JvmField val addEpgProvider: Provider<Any> = Provider(appComponent, this, 0)
    @JvmField val appProvider: Provider<Any> = Provider(appComponent, this, 1)
    @JvmField val appsProvider: Provider<Any> = Provider(appComponent, this, 2)
    @JvmField val authProvider: Provider<Any> = Provider(appComponent, this, 3)
    @JvmField val autoSportsProvider: Provider<Any> = Provider(appComponent, this, 4)
    @JvmField val catchupDateNavigationProvider: Provider<Any> = Provider(appComponent, this, 5)
    @JvmField val catchupPlayerProvider: Provider<Any> = Provider(appComponent, this, 6)
    @JvmField val catchupListProvider: Provider<Any> = Provider(appComponent, this, 7)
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
    @JvmField val categoriesProvider: Provider<Any> = Provider(appComponent, this, 40)
    @JvmField val channelsProvider: Provider<Any> = Provider(appComponent, this, 41)
    @JvmField val configProvider: Provider<Any> = Provider(appComponent, this, 42)
    @JvmField val themeProvider: Provider<Any> = Provider(appComponent, this, 43)
    @JvmField val preferencesProvider: Provider<Any> = Provider(appComponent, this, 44)

    /**
     * Tells the base module which injection scope these services belong to.
     */
    override fun getInjectionScope(): K_2 {
        return K_2.n
    }

    // Keys are class names that are resolved at lookup time
    override fun createServiceMap(): G5.b_2<Any> {
        // The map is presized for exactly 45 entries, one per Provider id 0..44; adding a provider
        // means raising this count and the builder size together.
        E2.b_2.a(45, "expectedSize")
        // Capacity matches the number of builder.b calls below so the builder never has to grow.
        val builder = t_2.a_2<String, Any>(45)
        // Each key must be the class name of the type its provider builds; lookup is by this
        // string, so renaming or moving a class without updating its key breaks resolution for
        // that type.
        builder.b("z4.c", addEpgProvider)
        builder.b("z3.b", appProvider)
        builder.b("K3.d", appsProvider)
        builder.b("A3.g", authProvider)
        builder.b("I4.e", autoSportsProvider)
        builder.b("c4.c", catchupDateNavigationProvider)
        // Fully qualified keys and short keys share one map, so keys must stay distinct across
        // both forms.
        builder.b("com.welbera.androidiptv.player.catchup.a", catchupPlayerProvider)
        builder.b("C3.g", catchupListProvider)
        builder.b("d4.a", watchProgressProvider)
        builder.b("M3.e", gridProvider)
        builder.b("Q3.h", chatProvider)
        builder.b("y4.a", vpnProvider)
        builder.b("u4.b", channelPlayerProvider)
        builder.b("i4.c", eventCategoriesProvider)
        builder.b("T3.j", favoritesProvider)
        builder.b("A4.j", filePickerProvider)
        builder.b("V3.t", guideProvider)
        builder.b("com.welbera.androidiptv.main.home.a", homeProvider)
        builder.b("n4.i", liveControllerProvider)
        builder.b("m4.h", livePlayerProvider)
        builder.b("T4.e", localPlayerProvider)
        builder.b("H3.m", loginProvider)
        builder.b("j4.d", navigationProvider)
        builder.b("I3.q", mainProvider)
        builder.b("N4.d", configSelectorProvider)
        builder.b("U4.f", moviePlayerProvider)
        builder.b("Y3.e", movieListProvider)
        builder.b("P4.i", settingsStoreProvider)
        builder.b("B4.p", parentalCategoriesProvider)
        builder.b("O3.e", catchupProvider)
        builder.b("o4.f", recordingProvider)
        builder.b("C4.f", pinSettingsProvider)
        builder.b("q4.k", searchProvider)
        builder.b("k4.e", seasonNavigationProvider)
        builder.b("com.welbera.androidiptv.player.series.b", seriesPlayerProvider)
        builder.b("s4.e", seriesProvider)
        builder.b("D4.g", profileProvider)
        builder.b("w4.g", menuProvider)
        builder.b("F4.e", speedTestProvider)
        builder.b("X4.e", settingsProvider)
        builder.b("l4.a", categoriesProvider)
        builder.b("G4.k", channelsProvider)
        builder.b("Y4.h", configProvider)
        builder.b("J4.e", themeProvider)
        builder.b("E4.f", preferencesProvider)
        // The built map is handed off whole; entries cannot be added after this point.
        val map: K_2 = builder.a()
        return G5.b_2<Any>(map)
    }

    // Creates the instance for its id on every call
    class Provider<T>(
        @JvmField val component: AppComponent,
        @JvmField val module: ServiceModule,
        @JvmField val id: Int
    ) : G5.c_2<T> {
        /**
         * The cast to T is unchecked; a wrong id-to-field pairing only shows up when the caller
         * uses the result.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Each id matches the index passed when the field was built in this module; ids
            // outside 0..44 fall through to the AssertionError, so a new branch needs a matching
            // field and map entry.
            return when (id) {
                // Id 0 is reached through the shared constant rather than a literal, but it means
                // the same as the other numeric branches.
                Defaults.INDEX_ZERO -> {
                    val settings = component.settings.get()
                    z4.c(settings) as T
                }
                1 -> {
                    // The application object is derived from the container's context and checked
                    // with Z_2.c before use, so a null there fails here rather than inside the
                    // service.
                    val application = e_2.g(component.appContainer.h as Context)
                    Z_2.c(application)
                    val settings = component.settings.get()
                    // A new ReminderRepository is made per call around the DAO taken from the
                    // shared database.
                    val database = module.appComponent.database.get()
                    val reminderDao = database.reminderDao()
                    Z_2.c(reminderDao)
                    val reminderRepository = ReminderRepository(reminderDao)
                    z3.b(application, settings, reminderRepository) as T
                }
                2 -> {
                    // The sync repository and theme store are created fresh on each call through
                    // the component factories, unlike the values fetched from component providers.
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val themeStore = AppComponent.createThemeStore(component)
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    K3.d(syncRepository, themeStore, channelDao, dispatcher) as T
                }
                3 -> {
                    val authRepository = component.authRepository.get()
                    val settings = component.settings.get()
                    A3.g(authRepository, settings) as T
                }
                4 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelRepository = component.channelRepository.get()
                    val dispatcher = component.dispatcher.get()
                    I4.e(syncRepository, channelRepository, dispatcher) as T
                }
                5 -> {
                    val programRepository = provideFactory(module)
                    val channelRepository = component.channelRepository.get()
                    val dispatcher = component.dispatcher.get()
                    c4.c(programRepository, channelRepository, dispatcher) as T
                }
                6 -> {
                    val settings = component.settings.get()
                    val channelRepository = component.channelRepository.get()
                    val programRepository = provideFactory(module)
                    val playlistManager = component.playlistManager.get()
                    com.welbera.androidiptv.player.catchup.a(settings, channelRepository, programRepository, playlistManager) as T
                }
                7 -> {
                    // Program and channel repositories are fetched but their results are dropped;
                    // C3.g takes no arguments, so these calls matter only for any side effect of
                    // creating them.
                    provideFactory(module)
                    component.channelRepository.get()
                    C3.g() as T
                }
                8 -> {
                    val dataStore = component.dataStore.get()
                    val settings = component.settings.get()
                    val dispatcher = component.dispatcher.get()
                    d4.a(dataStore, settings, dispatcher) as T
                }
                9 -> {
                    val channelRepository = component.channelRepository.get()
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    M3.e(channelRepository, syncRepository, channelDao, dispatcher) as T
                }
                10 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val dispatcher = component.dispatcher.get()
                    Q3.h(syncRepository, dispatcher) as T
                }
                11 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val settings = component.settings.get()
                    val dispatcher = component.dispatcher.get()
                    y4.a(syncRepository, settings, dispatcher) as T
                }
                12 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    // provideProgramSource builds a StatusRepository; despite the helper name, the
                    // value is a status store over movie and series status DAOs.
                    val statusRepository = provideProgramSource(module)
                    val settings = component.settings.get()
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    u4.b(dispatcher, settings, channelDao, epgDao, syncRepository, statusRepository) as T
                }
                13 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val dispatcher = component.dispatcher.get()
                    i4.c(syncRepository, dispatcher) as T
                }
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
                    T3.j(syncRepository, channelDao, channelRepository, movieRepository, seriesRepository, statusRepository, dispatcher, epgDao, settings) as T
                }
                15 -> {
                    val settings = component.settings.get()
                    A4.j(settings) as T
                }
                16 -> {
                    val application = e_2.g(component.appContainer.h as Context)
                    Z_2.c(application)
                    val settings = component.settings.get()
                    val channelRepository = component.channelRepository.get()
                    val programRepository = provideFactory(module)
                    val channelDao = provideChannelDao(module)
                    // The same container context is cast again and passed raw to
                    // RecordingRepository, separate from the application object above.
                    val context = component.appContainer.h as Context
                    Z_2.c(context)
                    // RecordingRepository is constructed here per call, so the guide and the
                    // recording service each get their own instance.
                    val recordingRepository = RecordingRepository(context)
                    val database = module.appComponent.database.get()
                    val reminderDao = database.reminderDao()
                    Z_2.c(reminderDao)
                    val reminderRepository = ReminderRepository(reminderDao)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val dispatcher = component.dispatcher.get()
                    V3.t(application, settings, channelRepository, programRepository, channelDao, recordingRepository, reminderRepository, syncRepository, dispatcher) as T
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
                    com.welbera.androidiptv.main.home.a(themeStore, syncRepository, movieRepository, channelDao, seriesRepository, channelRepository, epgDao, statusRepository, dispatcher,
                        settings) as T
                }
                18 -> {
                    val channelRepository = component.channelRepository.get()
                    val programRepository = provideFactory(module)
                    n4.i(channelRepository, programRepository) as T
                }
                19 -> {
                    val settings = component.settings.get()
                    val channelRepository = component.channelRepository.get()
                    val programRepository = provideFactory(module)
                    val dispatcher = component.dispatcher.get()
                    val playlistManager = component.playlistManager.get()
                    m4.h(settings, channelRepository, programRepository, dispatcher, playlistManager) as T
                }
                20 -> {
                    val settings = component.settings.get()
                    // The second constructor argument is always null for this service.
                    T4.e(settings, null) as T
                }
                21 -> {
                    val authRepository = component.authRepository.get()
                    val settings = component.settings.get()
                    val dispatcher = component.dispatcher.get()
                    H3.m(authRepository, settings, dispatcher) as T
                }
                // Navigation needs no dependencies and is created directly.
                22 -> j4.d() as T
                23 -> {
                    val application = e_2.g(component.appContainer.h as Context)
                    Z_2.c(application)
                    val remoteRepository = AppComponent.createRemoteRepository(component)
                    val programRepository = provideFactory(module)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelRepository = component.channelRepository.get()
                    val settings = component.settings.get()
                    val storage = component.storage.get()
                    val dispatcher = component.dispatcher.get()
                    I3.q(application, remoteRepository, programRepository, syncRepository, channelRepository, settings, storage, dispatcher) as T
                }
                24 -> {
                    val appConfig = component.appConfig.get()
                    N4.d(appConfig) as T
                }
                25 -> {
                    val movieRepository = provideRepository(module)
                    val settings = component.settings.get()
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val statusRepository = provideProgramSource(module)
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    U4.f(movieRepository, settings, syncRepository, statusRepository, epgDao, dispatcher) as T
                }
                26 -> {
                    val movieRepository = provideRepository(module)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    val statusRepository = provideProgramSource(module)
                    val settings = component.settings.get()
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    Y3.e(movieRepository, syncRepository, channelDao, statusRepository, settings, epgDao, dispatcher) as T
                }
                27 -> {
                    val dataStore = component.dataStore.get()
                    val channelRepository = component.channelRepository.get()
                    val settings = component.settings.get()
                    P4.i(dataStore, channelRepository, settings) as T
                }
                28 -> {
                    val dataStore = component.dataStore.get()
                    val dispatcher = component.dispatcher.get()
                    B4.p(dataStore, dispatcher) as T
                }
                29 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelDao = provideChannelDao(module)
                    val programRepository = provideFactory(module)
                    val settings = component.settings.get()
                    val dispatcher = component.dispatcher.get()
                    O3.e(syncRepository, channelDao, programRepository, settings, dispatcher) as T
                }
                30 -> {
                    val application = e_2.g(component.appContainer.h as Context)
                    Z_2.c(application)
                    val context = component.appContainer.h as Context
                    Z_2.c(context)
                    val recordingRepository = RecordingRepository(context)
                    val channelRepository = component.channelRepository.get()
                    o4.f(application, recordingRepository, channelRepository) as T
                }
                31 -> {
                    val settings = component.settings.get()
                    C4.f(settings) as T
                }
                32 -> {
                    // The search repository is assembled inline from settings, api and the search
                    // DAO instead of through a companion helper.
                    val owner = module.appComponent
                    val preferences = owner.settings.get()
                    val api = owner.api.get()
                    val database = owner.database.get()
                    val searchDao = database.searchDao()
                    Z_2.c(searchDao)
                    val searchRepository = SearchRepository(preferences, api, searchDao)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelRepository = component.channelRepository.get()
                    val movieRepository = provideRepository(module)
                    val seriesRepository = provideSourceRepository(module)
                    val statusRepository = provideProgramSource(module)
                    val settings = component.settings.get()
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    q4.k(searchRepository, syncRepository, channelRepository, movieRepository, seriesRepository, statusRepository, settings, channelDao, dispatcher) as T
                }
                33 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val dispatcher = component.dispatcher.get()
                    k4.e(syncRepository, dispatcher) as T
                }
                34 -> {
                    val settings = component.settings.get()
                    val statusRepository = provideProgramSource(module)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    com.welbera.androidiptv.player.series.b(settings, statusRepository, syncRepository, epgDao, dispatcher) as T
                }
                35 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val seriesRepository = provideSourceRepository(module)
                    val statusRepository = provideProgramSource(module)
                    val channelDao = provideChannelDao(module)
                    val settings = component.settings.get()
                    val epgDao = provideEpgDao(module)
                    val dispatcher = component.dispatcher.get()
                    s4.e(syncRepository, seriesRepository, statusRepository, channelDao, settings, epgDao, dispatcher) as T
                }
                36 -> {
                    val settings = component.settings.get()
                    D4.g(settings) as T
                }
                37 -> {
                    val settings = component.settings.get()
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val themeStore = AppComponent.createThemeStore(component)
                    val playlistManager = component.playlistManager.get()
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    w4.g(settings, syncRepository, themeStore, playlistManager, channelDao, dispatcher) as T
                }
                38 -> {
                    val application = e_2.g(component.appContainer.h as Context)
                    Z_2.c(application)
                    val syncRepository = AppComponent.createSyncRepository(component)
                    F4.e(application, syncRepository) as T
                }
                39 -> {
                    val settings = component.settings.get()
                    X4.e(settings) as T
                }
                40 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    l4.a(syncRepository) as T
                }
                41 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val channelRepository = component.channelRepository.get()
                    val dispatcher = component.dispatcher.get()
                    G4.k(syncRepository, channelRepository, dispatcher) as T
                }
                42 -> {
                    val themeStore = AppComponent.createThemeStore(component)
                    val settings = component.settings.get()
                    Y4.h(themeStore, settings) as T
                }
                43 -> {
                    val syncRepository = AppComponent.createSyncRepository(component)
                    val themeStore = AppComponent.createThemeStore(component)
                    val settings = component.settings.get()
                    val channelDao = provideChannelDao(module)
                    val dispatcher = component.dispatcher.get()
                    J4.e(syncRepository, themeStore, settings, channelDao, dispatcher) as T
                }
                44 -> {
                    val settings = component.settings.get()
                    E4.f(settings) as T
                }
                else -> throw AssertionError(id)
            }
        }
    }

    /**
     * Holds the id used for the first branch of Provider.get.
     */
    object Defaults {
        @JvmField
        val INDEX_ZERO: Int = 0
    }

    companion object {
        @JvmStatic
        fun provideChannelDao(module: ServiceModule): ChannelDao {
            val database = module.appComponent.database.get()
            val favoriteDao = database.channelDao()
            Z_2.c(favoriteDao)
            return ChannelDao(favoriteDao)
        }

        @JvmStatic
        fun provideEpgDao(module: ServiceModule): EpgDao {
            val database = module.appComponent.database.get()
            val historyDao = database.epgDao()
            Z_2.c(historyDao)
            return EpgDao(historyDao)
        }

        @JvmStatic
        fun provideRepository(module: ServiceModule): MovieRepository {
            val component = module.appComponent
            val preferences = component.settings.get()
            val api = component.api.get()
            val database = component.database.get()
            val movieDao = database.movieDao()
            Z_2.c(movieDao)
            return MovieRepository(preferences, api, movieDao)
        }

        @JvmStatic
        fun provideFactory(module: ServiceModule): ProgramRepository {
            val component = module.appComponent
            return ProgramRepository(component.settings.get(), component.api.get(), component.programDao())
        }

        @JvmStatic
        fun provideSourceRepository(module: ServiceModule): SeriesRepository {
            val component = module.appComponent
            val preferences = component.settings.get()
            val api = component.api.get()
            val database = component.database.get()
            val seriesDao = database.seriesDao()
            Z_2.c(seriesDao)
            return SeriesRepository(preferences, api, seriesDao)
        }

        @JvmStatic
        fun provideProgramSource(module: ServiceModule): StatusRepository {
            val component = module.appComponent
            val database = component.database.get()
            val movieStatusDao = database.movieStatusDao()
            Z_2.c(movieStatusDao)
            val statusDatabase = component.database.get()
            val seriesStatusDao = statusDatabase.seriesStatusDao()
            Z_2.c(seriesStatusDao)
            return StatusRepository(movieStatusDao, seriesStatusDao)
        }
    }
}
