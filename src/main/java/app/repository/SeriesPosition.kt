/*
 * Returns seriesStatusDao.getStatusByEpisode for seriesId when invoked.
 */
package app.repository

class SeriesPosition(private val repository: WatchStatusRepository, private val seriesId: Int) {
    suspend operator fun invoke() = repository.seriesStatusDao.getStatusByEpisode(seriesId)

}
