/*
 * Builds the application's object graph by hand: each binding is a provider field set up in the
 * init block, and ProviderSwitch.get constructs the object for a numbered binding, pulling its
 * dependencies through the owner's other provider fields. injectApplication gives the application
 * a MappedWorkerFactory keyed by worker class name, plus theme resources, AppConfig and
 * ClientProvider, and injectReceiver gives the broadcast receiver its AppSettings. The companion
 * builders make fresh repositories for the worker factories on every call, while the database,
 * settings and APIs are read through the provider fields. Dependencies chain: the Room database is
 * built with AppSettings, which is built on the Shelf, which needs the container's Context.
 */
package app.di

import android.content.Context
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.welbera.dataprovider.models.AppApi
import com.welbera.api.XApi
import com.welbera.api.UserApi
import app.channel.ProgramDao
import app.checks.ArgumentChecks
import app.client.ClientProvider
import app.collect.MapBase
import androidx.core.content.ContextCompat
import app.converters.AppConfig
import app.converters.ChannelConverter
import kotlinx.coroutines.CoroutineExceptionHandler
import app.database.SettingsMigration
import app.di.checks.ProvisionChecks
import dagger.internal.Provider
import app.di.internal.MemoizedProvider
import app.di.modules.AppContainer
import app.di.support.ScopedProviders
import app.dispatchers.DispatcherSet
import app.dispatchers.DispatcherSetFactory
import app.errors.ErrorHandlerWrapper
import app.network.AuthInterceptor
import app.repository.AuthRepository
import app.repository.CategoryRepository
import app.repository.ChannelRepository
import app.repository.RemoteRepository
import app.repository.SectionRepository
import app.repository.SyncRepository
import app.shelf.Shelf
import app.shelf.ShelfDirectory
import app.shelf.ShelfSerializer
import androidx.work.WorkManager
import app.theme.resources.ThemeResources
import app.ui.AppSettings
import app.ui.OpenVpnConnectWrapper
import app.ui.Storage
import app.ui.NotificationService
import app.ui.StoragePaths
import app.work.MappedWorkerFactory
import app.work.WorkerFactory
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import com.google.gson.GsonBuilder
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.receiver.SystemsBroadcastReceiver
import com.welbera.androidiptv.workmanager.AnalyticsWorker
import com.welbera.androidiptv.workmanager.ConfigWorker
import com.welbera.androidiptv.workmanager.ExternalPlayerWorker
import com.welbera.androidiptv.workmanager.FavoriteWorker
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.androidiptv.workmanager.WatchStatusWorker
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.ThemeManifest
import com.welbera.recording.RecordingRepository
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import ui.main.PlaylistManager

class AppComponent(
    val appContainer: AppContainer
) : ComponentBase() {
    /**
     * Same object as this; retainedComponentBuilder passes it to every new
     * ActivityRetainedComponent.Builder so child components can reach these providers.
     */
    val root: AppComponent = this
    val nativeAppApi: Provider<NativeAppApi>
    val dispatchers: Provider<DispatcherSet>
    val appApi: Provider<AppApi>
    val nativeXApi: Provider<NativeXApi>
    val contentRepository: Provider<XApi>
    val shelf: Provider<Shelf>
    val cacheRepository: Provider<AppSettings>
    val database: Provider<DPDatabase>
    /**
     * Typed as Provider<Any> so all six worker factory bindings fit the map built in
     * injectApplication; each yields a WorkerFactory from ProviderSwitch.get.
     */
    val analyticsWorkerFactory: Provider<Any>
    val configWorkerFactory: Provider<Any>
    val externalPlayerWorkerFactory: Provider<Any>
    val nativeUserApi: Provider<NativeUserApi>
    val userRepository: Provider<UserApi>
    val favoriteWorkerFactory: Provider<Any>
    val syncWorkerFactory: Provider<Any>
    val watchStatusWorkerFactory: Provider<Any>
    val themeManifest: Provider<ThemeManifest>
    val themeRepository: Provider<AppConfig>
    val clientProvider: Provider<ClientProvider>
    val storage: Provider<NotificationService>
    val syncManager: Provider<OpenVpnConnectWrapper>
    val workManager: ProviderSwitch<WorkManager>
    val reporter: Provider<CoroutineExceptionHandler>
    val profileRepository: Provider<AuthRepository>
    val watchStatusRepository: Provider<ChannelRepository>
    val epgRepository: Provider<AuthInterceptor>
    val network: Provider<PlaylistManager>
    val dataStore: Provider<CategoryRepository>

    // The names the view-model component (ServiceModule) reads these bindings under.
    val settings get() = cacheRepository
    /**
     * These are getters, not copies: each read returns the current provider field. So dispatcher
     * hands out the CoroutineExceptionHandler provider, api the AuthInterceptor one and
     * playlistManager the PlaylistManager one.
     */
    val dispatcher get() = reporter
    val api get() = epgRepository
    val playlistManager get() = network
    val appConfig get() = themeRepository
    val authRepository get() = profileRepository
    val channelRepository get() = watchStatusRepository
    /**
     * A function rather than a provider; each call goes through getProvideDao and so through
     * database.get().
     */
    fun programDao() = getProvideDao()

    /**
     * Returns a new builder on every call, each bound to this component through root.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return ActivityRetainedComponent.Builder(
            root
        )
    }

    override fun injectApplication(application: IPTVApplication) {
        // Checks the expected size handed to the map builder below, which matches its six put
        // calls.
        ArgumentChecks.checkNonNegative(6, "expectedSize")
        // Keys are written-out worker class names, so a worker class that is moved or renamed
        // keeps its entry under the old string. Each value is the provider field, not a factory
        // instance.
        val workerFactories = MapBase.WorkerMapBuilder<String, Provider<Any>>(6)
            .put(
                "com.welbera.androidiptv.workmanager.AnalyticsWorker",
                analyticsWorkerFactory
            ).put(
                "com.welbera.androidiptv.workmanager.ConfigWorker",
                configWorkerFactory
            ).put(
                "com.welbera.androidiptv.workmanager.ExternalPlayerWorker",
                externalPlayerWorkerFactory
            ).put(
                "com.welbera.androidiptv.workmanager.FavoriteWorker",
                favoriteWorkerFactory
            ).put(
                "com.welbera.androidiptv.workmanager.SyncWorker",
                syncWorkerFactory
            ).put(
                "com.welbera.androidiptv.workmanager.WatchStatusWorker",
                watchStatusWorkerFactory
            ).build()
        application.workerFactory = MappedWorkerFactory(workerFactories)
        application.themeResources = ThemeResources(application.baseResources)
        // themeRepository.get() goes through AppConfig, which reads cacheRepository and
        // themeManifest, so settings and theme colors are resolved during injection.
        application.appConfig = themeRepository.get()
        application.clientProvider = clientProvider.get()
    }

    override fun injectReceiver(receiver: SystemsBroadcastReceiver) {
        // The receiver gets AppSettings from cacheRepository, the same provider the database
        // callback and the workers read.
        receiver.settings = cacheRepository.get()
    }

    /**
     * Always a new empty set; this component contributes no entries.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return emptySet()
    }

    /**
     * Each call fetches the database through its provider, asks it for a ProgramDao and runs
     * ProvisionChecks on the result before returning it. ChannelConverter, ChannelRepository and
     * programDao() all get their DAO here.
     */
    fun getProvideDao(): ProgramDao {
        val dao = database.get().programDao()
        ProvisionChecks.checkProvided(dao)
        return dao
    }

    /**
     * A ProviderSwitch only stores its owner and index, so creating one builds nothing until get()
     * is called. The integers are the numbers ProviderSwitch.get switches on; all 28 provider
     * fields are assigned here.
     */
    init {
        nativeAppApi = ScopedProviders.create(this, 2)
        dispatchers = ScopedProviders.create(this, 3)
        appApi = ScopedProviders.create(this, 1)
        nativeXApi = ScopedProviders.create(this, 5)
        contentRepository = ScopedProviders.create(this, 4)
        shelf = ScopedProviders.create(this, 7)
        cacheRepository = ScopedProviders.create(this, 6)
        database = ScopedProviders.create(this, 8)
        // The six worker factory bindings wrap a ProviderSwitch in MemoizedProvider.memoize
        // instead of going through ScopedProviders.create.
        analyticsWorkerFactory = MemoizedProvider.memoize(ProviderSwitch<Any>(this, 0))
        configWorkerFactory = MemoizedProvider.memoize(ProviderSwitch<Any>(this, 9))
        externalPlayerWorkerFactory = MemoizedProvider.memoize(ProviderSwitch<Any>(this, 10))
        nativeUserApi = ScopedProviders.create(this, 13)
        userRepository = ScopedProviders.create(this, 12)
        favoriteWorkerFactory = MemoizedProvider.memoize(ProviderSwitch<Any>(this, 11))
        syncWorkerFactory = MemoizedProvider.memoize(ProviderSwitch<Any>(this, 14))
        watchStatusWorkerFactory = MemoizedProvider.memoize(ProviderSwitch<Any>(this, 15))
        themeManifest = ScopedProviders.create(this, 17)
        themeRepository = ScopedProviders.create(this, 16)
        clientProvider = ScopedProviders.create(this, 18)
        storage = ScopedProviders.create(this, 19)
        syncManager = ScopedProviders.create(this, 20)
        // workManager is a bare ProviderSwitch without memoization, so every get() constructs a
        // new WorkManager lookup.
        workManager = ProviderSwitch<WorkManager>(this, 21)
        reporter = ScopedProviders.create(this, 22)
        profileRepository = ScopedProviders.create(this, 23)
        watchStatusRepository = ScopedProviders.create(this, 24)
        epgRepository = ScopedProviders.create(this, 25)
        network = ScopedProviders.create(this, 26)
        dataStore = ScopedProviders.create(this, 27)
    }

    /**
     * Builders used by the worker factories. Every call builds a new repository and reads its
     * dependencies through the component's provider fields.
     */
    companion object {
        /** The playlist/EPG sync repository under the name ServiceModule uses. */
        @JvmStatic
        fun createRemoteRepository(component: AppComponent): SyncRepository = createChannelRepository(component)

        /**
         * Returns a new RemoteRepository built from settings, the content API, appApi,
         * userRepository and the database. The FavoriteWorker and WatchStatusWorker factories
         * build one for each worker they create.
         */
        @JvmStatic
        fun createSyncRepository(component: AppComponent): RemoteRepository {
            return RemoteRepository(
                component.cacheRepository.get(), component.contentRepository.get(), component.appApi.get(),
                component.userRepository.get(), component.database.get()
            )
        }

        /**
         * Returns a new SyncRepository whose ChannelConverter receives a ProgramDao from
         * getProvideDao; createRemoteRepository and the SyncWorker factory both come through here.
         */
        @JvmStatic
        fun createChannelRepository(component: AppComponent): SyncRepository {
            return SyncRepository(
                component.contentRepository.get(),
                component.database.get(),
                component.cacheRepository.get(),
                ChannelConverter(component.getProvideDao())
            )
        }

        /**
         * Returns a new SectionRepository rooted at a themes directory under the app's filesDir.
         * The AnalyticsWorker, ConfigWorker and ExternalPlayerWorker factories call it once for
         * each worker they create.
         */
        @JvmStatic
        fun createThemeStore(component: AppComponent): SectionRepository {
            val appApi = component.appApi.get()
            val contentApi = component.contentRepository.get()
            val settings = component.cacheRepository.get()
            val database = component.database.get()
            // If the container's context is null or not a Context, this cast throws before
            // ProvisionChecks runs.
            val context = component.appContainer.context as Context
            ProvisionChecks.checkProvided(context)
            val rootName = StoragePaths.ROOT
            return SectionRepository(
                appApi,
                contentApi,
                settings,
                database,
                File(
                    context.filesDir, "themes"
                )
            )
        }
    }

    // Creates the binding identified by index.
    class ProviderSwitch<T>(val owner: AppComponent, val index: Int) :
        Provider<T> {
        /**
         * Builds a new object on every call, and nothing is cached in this class. The cast to T is
         * unchecked, so the caller's type must match the branch for its index; a mismatch surfaces
         * as a ClassCastException where the result is used. An index outside 0..27 throws
         * AssertionError carrying the index.
         */
        override fun get(): T {
            when (index) {
                0 -> {
                    // Each createWorker call builds a fresh SectionRepository and
                    // RecordingRepository. The worker gets the context passed to createWorker,
                    // while the recording repository gets the container's context.
                    return object : WorkerFactory {
                        override fun createWorker(
                            context: Context,
                            parameters: WorkerParameters
                        ): ListenableWorker {
                            val themeStore = createThemeStore(owner)
                            val appContext = owner.appContainer.context as Context
                            ProvisionChecks.checkProvided(appContext)
                            val repository = RecordingRepository(appContext)
                            return AnalyticsWorker(context, parameters, themeStore, repository)
                        }
                    } as T
                }
                1 -> {
                    // Pairs the native API with the dispatcher set; branches 4 and 12 do the same
                    // for XApi and UserApi.
                    return AppApi(
                        owner.nativeAppApi.get(), owner.dispatchers.get()
                    ) as T
                }
                2 -> {
                    return NativeAppApi() as T
                }
                3 -> {
                    return DispatcherSetFactory.create() as T
                }
                4 -> {
                    return XApi(
                        owner.nativeXApi.get(), owner.dispatchers.get()
                    ) as T
                }
                5 -> {
                    return NativeXApi() as T
                }
                6 -> {
                    // AppSettings sits on owner.shelf, so fetching settings also sets up the Shelf
                    // and its directory.
                    return AppSettings(
                        owner.shelf.get()
                    ) as T
                }
                7 -> {
                    val context = owner.appContainer.context as Context
                    ProvisionChecks.checkProvided(context)
                    // Stores data under filesDir/shelf, serialized by a Gson instance with default
                    // settings.
                    return Shelf(
                        ShelfDirectory(File(context.filesDir, "shelf")),
                        ShelfSerializer(
                            GsonBuilder().create()
                        )
                    ) as T
                }
                8 -> {
                    val context = owner.appContainer.context as Context
                    ProvisionChecks.checkProvided(context)
                    // Settings are fetched before the build because SettingsMigration receives
                    // them as a Room callback. fallbackToDestructiveMigration lets Room drop and
                    // recreate the iptvdb tables when no migration covers a schema version change,
                    // so stored data is lost in that case.
                    val settings = owner.cacheRepository.get()
                    return Room.databaseBuilder(
                        context.applicationContext, DPDatabase::class.java,
                        "iptvdb"
                    ).fallbackToDestructiveMigration()
                        .addCallback(
                            SettingsMigration(
                                settings
                            )
                        )
                        .build() as T
                }
                9 -> {
                    // ConfigWorker here, and ExternalPlayerWorker in branch 10, each receive a new
                    // SectionRepository per worker and nothing else beyond the context and
                    // parameters.
                    return object : WorkerFactory {
                        override fun createWorker(
                            context: Context,
                            parameters: WorkerParameters
                        ): ListenableWorker {
                            return ConfigWorker(context, parameters, createThemeStore(owner))
                        }
                    } as T
                }
                10 -> {
                    return object : WorkerFactory {
                        override fun createWorker(
                            context: Context,
                            parameters: WorkerParameters
                        ): ListenableWorker {
                            return ExternalPlayerWorker(context, parameters, createThemeStore(owner))
                        }
                    } as T
                }
                11 -> {
                    return object : WorkerFactory {
                        override fun createWorker(
                            context: Context,
                            parameters: WorkerParameters
                        ): ListenableWorker {
                            // FavoriteWorker gets a new RemoteRepository from createSyncRepository
                            // plus settings from cacheRepository; branch 15 wires
                            // WatchStatusWorker the same way.
                            return FavoriteWorker(context, parameters, createSyncRepository(
                                owner
                            ), owner.cacheRepository.get())
                        }
                    } as T
                }
                12 -> {
                    return UserApi(
                        owner.nativeUserApi.get(), owner.dispatchers.get()
                    ) as T
                }
                13 -> {
                    return NativeUserApi() as T
                }
                14 -> {
                    return object : WorkerFactory {
                        override fun createWorker(
                            context: Context,
                            parameters: WorkerParameters
                        ): ListenableWorker {
                            // The only worker factory here that is given the SyncRepository from
                            // createChannelRepository.
                            return SyncWorker(context, parameters, createChannelRepository(
                                owner
                            ), owner.cacheRepository.get())
                        }
                    } as T
                }
                15 -> {
                    return object : WorkerFactory {
                        override fun createWorker(
                            context: Context,
                            parameters: WorkerParameters
                        ): ListenableWorker {
                            return WatchStatusWorker(
                                context, parameters, createSyncRepository(
                                    owner
                                ), owner.cacheRepository.get()
                            )
                        }
                    } as T
                }
                16 -> {
                    return AppConfig(
                        owner.cacheRepository.get(), owner.themeManifest.get()
                    ) as T
                }
                17 -> {
                    val context = owner.appContainer.context as Context
                    ProvisionChecks.checkProvided(context)
                    // Four named colors are looked up by resource id through
                    // ContextCompat.getColor at the time of the call, and the second map starts
                    // empty. An id missing from the resources makes getColor throw.
                    return ThemeManifest(
                        hashMapOf(
                            Pair(
                                "primary", ContextCompat.getColor(
                                    context,
                                    2131100477
                                )
                            ), Pair("primary_dark", ContextCompat.getColor(context, 2131100478)), Pair(
                                "accent", ContextCompat.getColor(
                                    context,
                                    2131099673
                                )
                            ), Pair("primary_text", ContextCompat.getColor(context, 2131100483))
                        ), hashMapOf()
                    ) as T
                }
                18 -> {
                    return ClientProvider(null) as T
                }
                19 -> {
                    val context = owner.appContainer.context as Context
                    ProvisionChecks.checkProvided(context)
                    return NotificationService() as T
                }
                20 -> {
                    val context = owner.appContainer.context as Context
                    ProvisionChecks.checkProvided(context)
                    // Gets the container context along with appApi and settings, so fetching this
                    // binding builds those too.
                    return OpenVpnConnectWrapper(
                        context, owner.appApi.get(), owner.cacheRepository.get()
                    ) as T
                }
                21 -> {
                    val context = owner.appContainer.context as Context
                    ProvisionChecks.checkProvided(context)
                    return WorkManager.getInstance(context) as T
                }
                22 -> {
                    val key = CoroutineExceptionHandler.Key
                    // ErrorHandlerWrapper is given the CoroutineExceptionHandler.Key companion
                    // object as its only argument.
                    return ErrorHandlerWrapper(
                        key
                    ) as T
                }
                23 -> {
                    // Combines settings, the content API and appApi.
                    return AuthRepository(
                        owner.cacheRepository.get(), owner.contentRepository.get(), owner.appApi.get()
                    ) as T
                }
                24 -> {
                    // Two separate database.get() calls supply the channel DAO here and the
                    // program DAO through getProvideDao; both DAOs pass ProvisionChecks before
                    // ChannelRepository is built.
                    val channelDao = owner.database.get().channelDao()
                    ProvisionChecks.checkProvided(channelDao)
                    return ChannelRepository(
                        channelDao, owner.getProvideDao()
                    ) as T
                }
                25 -> {
                    return AuthInterceptor() as T
                }
                26 -> {
                    return PlaylistManager() as T
                }
                27 -> {
                    // The category DAO goes through the same ProvisionChecks step before
                    // CategoryRepository receives it.
                    val categoryDao = owner.database.get().categoryDao()
                    ProvisionChecks.checkProvided(categoryDao)
                    return CategoryRepository(
                        categoryDao
                    ) as T
                }
                else -> throw AssertionError(index)
            }
        }

    }
}
