/*
 * Builds raw SQL for a paged series list and returns the DAO's paging source for it. The page
 * argument picks the filter: a positive value is bound as a category id, and -1 lists every
 * series. Any other value (0 or below -1) lists only series with a non-removed Favorite row. Each
 * query left-joins SeriesStatus columns, adds an is_favorite value and appends the order clause
 * built from the sort order.
 */
package app.repository

import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import app.channel.SeriesDao
import app.network.AuthInterceptor
import app.ui.AppSettings
import app.converters.buildOrderClause
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2

class SeriesRepository(
    settings: AppSettings,
    authInterceptor: AuthInterceptor,
    val seriesDao: SeriesDao
) : BaseRepository(settings, authInterceptor) {

    fun seriesPage(page: Int, order: SortOrder2): PagingSource<Int, SeriesResult> {
        // Example: page 7 binds 7 to the categoryId placeholder, while the order clause is spliced
        // into the SQL text.
        val query = if (page > 0) {
            SimpleSQLiteQuery("""
        SELECT S.*,SS.episodeId,SS.position,SS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=S.seriesId AND type='series' AND removed=0) AS is_favorite 
        FROM Series AS S LEFT JOIN (SELECT * FROM SeriesStatus SS1 GROUP BY seriesId ORDER BY updatedAt DESC LIMIT 1) SS ON S.seriesId=SS.seriesId WHERE 
        S.categoryId=? ${buildOrderClause(order, false)}
        """.trimIndent(), arrayOf(page))
        } else if (page == -1) {
            SimpleSQLiteQuery("""
        SELECT S.*,SS.episodeId,SS.position,SS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=S.seriesId AND type='series' AND removed=0) AS is_favorite 
        FROM Series AS S LEFT JOIN (SELECT * FROM SeriesStatus SS1 GROUP BY seriesId ORDER BY updatedAt DESC LIMIT 1) SS ON S.seriesId=SS.seriesId ${
                buildOrderClause(
                    order,
                    false
                )
            }
        """.trimIndent())
        } else {
            // Here is_favorite is fixed at 1 because the inner join on Favorite already keeps only
            // favorite rows.
            SimpleSQLiteQuery("""
        SELECT S.*,SS.episodeId,SS.position,SS.status,1 AS is_favorite FROM Series AS S INNER JOIN Favorite AS F ON S.seriesId=F.reference LEFT JOIN 
        (SELECT * FROM SeriesStatus SS1 GROUP BY seriesId ORDER BY updatedAt DESC LIMIT 1) SS ON S.seriesId=SS.seriesId WHERE F.type='series' AND 
        F.removed=0 ${buildOrderClause(order, false)}
        """.trimIndent())
        }
        return seriesDao.createPagingSource(query)
    }
}
