package app.repository

import app.network.AuthInterceptor
import app.ui.AppSettings

/** What the local repositories (series, search) share: the settings and the interceptor DI gives them. */
open class BaseRepository(val settings: AppSettings, val authInterceptor: AuthInterceptor)
