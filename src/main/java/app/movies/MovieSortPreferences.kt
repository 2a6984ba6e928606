package app.movies

import L7.D_2
import com.welbera.dataprovider.models.SortOrder2
import app.details.ContentViewModel
import o0.Q_2
import app.ui.AppSettings
import repository.ChannelDao
import repository.CollectionInsertDao
import app.repository.MovieRepository
import repository.RemoteRepository
import repository.SeriesInsertDao

/**
 * Holds the movie sort order read once at construction; later changes to the setting are not seen
 * by this instance.
 */
class MovieSortPreferences constructor(
    val provider: MovieRepository,
    remote: RemoteRepository,
    collectionDao: CollectionInsertDao,
    channelDao: ChannelDao,
    settings: AppSettings,
    seriesDao: SeriesInsertDao,
    handler: D_2
) : ContentViewModel(handler, settings, collectionDao, seriesDao, remote, channelDao) {
    val sortOrder: SortOrder2

    init {
        Q_2<Any>()
        // SortOrder2.valueOf throws IllegalArgumentException when the stored string names no
        // constant; a missing setting falls back to "DEFAULT".
        sortOrder = SortOrder2.valueOf((settings.get("key_movie_sort_order2") as String?) ?: "DEFAULT")
    }
}
