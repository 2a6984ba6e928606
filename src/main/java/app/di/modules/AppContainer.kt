package app.di.modules

import android.content.Context

/** Hilt's ApplicationContextModule (whose accessors the library keeps package-private): the application context. */
class AppContainer(@JvmField val context: Context)
