/*
 * Repository that holds a SearchDao and hands settings and the interceptor to BaseRepository.
 */
package app.repository

import app.channel.SearchDao
import app.network.AuthInterceptor
import app.ui.AppSettings

class MovieRepository2(
    settings: AppSettings,
    authInterceptor: AuthInterceptor,
    val movieDao: SearchDao
) : BaseRepository(settings, authInterceptor)
