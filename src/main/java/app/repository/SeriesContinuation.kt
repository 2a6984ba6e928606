/*
 * Forwards the page number unchanged to the DAO's getSeries.
 */
package app.repository

suspend fun SeriesRepository.series(page: Int) = seriesDao.getSeries(page)
