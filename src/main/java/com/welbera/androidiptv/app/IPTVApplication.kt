package com.welbera.androidiptv.app

import android.content.res.Resources
import androidx.work.Configuration
import androidx.work.WorkerFactory
import app.client.ClientProvider
import app.converters.AppConfig
import app.di.HiltApp
import app.theme.resources.ThemeResources
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.EndpointConfiguration

/** The application: holds what the app component injects, gives WorkManager its worker factory, answers themed resources. */
class IPTVApplication : HiltApp(), Configuration.Provider {
    /**
     * Must be set before WorkManager first asks for its configuration, or lateinit throws.
     */
    lateinit var workerFactory: WorkerFactory
    var themeResources: ThemeResources? = null
    var appConfig: AppConfig? = null
    var clientProvider: ClientProvider? = null

    /** The resources before the theme is applied. */
    val baseResources: Resources get() = super.getResources()

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        // Skipped when no theme resources were injected.
        themeResources?.themeData = appConfig
        // Reports go to this machine only (setting iptv.bugsnag.url), never out.
        val local = System.getProperty("iptv.bugsnag.url", "http://127.0.0.1:9")
        Bugsnag.start(this, com.bugsnag.android.Configuration.load(this).apply { endpoints = EndpointConfiguration(local, local) })
    }

    /**
     * Gives the themed resources once they are set, and the platform's until then.
     */
    override fun getResources(): Resources = themeResources ?: super.getResources()
}
