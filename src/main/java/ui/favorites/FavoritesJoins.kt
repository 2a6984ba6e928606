/*
 * Extension aliases that give the favourites jobs the repository calls they expect; each one
 * forwards to a single store call.
 */
package ui.favorites

import app.repository.ChannelRepository
import app.repository.SeriesRepository
import app.repository.RemoteRepository
import com.welbera.dataprovider.models.Favorite

// The favourites jobs read the stores under these names.
internal fun RemoteRepository.getFavorites() = seriesCache.observeFavorites()

internal suspend fun RemoteRepository.updateAllFavorites(favorites: List<Favorite>) = seriesCache.insertAll(favorites)

/**
 * checkNotNull throws IllegalStateException when no row has the id, so a missing channel or series
 * fails the calling job instead of yielding null.
 */
internal suspend fun ChannelRepository.getChannel(id: Int) = checkNotNull(channelWithId(id))

internal suspend fun SeriesRepository.getSeries(id: Int) = checkNotNull(seriesDao.getSeries(id))
