package ui.favorites

import app.repository.ChannelRepository
import app.repository.SeriesRepository
import app.repository.SyncRepository
import com.welbera.dataprovider.models.Favorite

// The favourites jobs read the stores under these names.
internal fun SyncRepository.getFavorites() = database.favoriteDao().observeFavorites()

internal suspend fun SyncRepository.updateAllFavorites(favorites: List<Favorite>) = database.favoriteDao().insertAll(favorites)

internal suspend fun ChannelRepository.getChannel(id: Int) = checkNotNull(channelWithId(id))

internal suspend fun SeriesRepository.getSeries(id: Int) = checkNotNull(seriesDao.getSeries(id))
