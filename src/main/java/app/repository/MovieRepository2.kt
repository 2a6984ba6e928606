package app.repository

import app.channel.SearchDao
import app.converters.AppPreferences

/**
 * Adds only the search DAO to the shared base repository setup.
 */
class MovieRepository2(
    settings: AppPreferences,
    authInterceptor: AuthInterceptor,
    val movieDao: SearchDao
) : BaseRepository(settings, authInterceptor)
