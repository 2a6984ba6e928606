/*
 * Loads one page of a Room query by wrapping its SQL in an outer SELECT with LIMIT and OFFSET,
 * mapping the cursor, and computing paging keys and counts. The caller-supplied totalCount bounds
 * nextKey, refresh offsets and itemsAfter.
 */
package app.paging

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import paging.MovieFlow
import kotlin.math.max

object PagedQueryLoader {

    @JvmField
    val EMPTY_PAGE = MovieFlow.LoadResult.Invalid<Any, Any>()

    /**
     * Runs one page of [sourceQuery] with a LIMIT and OFFSET derived from [params].
     */
    @JvmStatic
    fun queryPage(
        params: MovieFlow.LoadParams<Int>,
        sourceQuery: RoomSQLiteQuery,
        db: RoomDatabase,
        totalCount: Int,
        mapper: (Cursor) -> List<Any>,
    ): MovieFlow.LoadResult.Page<Int, Any> {
        val key = params.key ?: 0
        val isNext = params is MovieFlow.LoadParams.Prepend
        val pageSize = params.loadSize

        // A Prepend near the start shrinks the page so it ends at key. Key 30 with page size 50
        // loads 30 rows from offset 0, while key 120 loads 50 rows from offset 70.
        val effectiveSize = if (isNext && key < pageSize) key else pageSize

        val offset = when {
            isNext      -> if (key < pageSize) 0 else (key - pageSize)
            params is MovieFlow.LoadParams.Append -> key
            // A Refresh key at or past totalCount is pulled back to the last full page. With
            // totalCount 95 and page size 20, the page starts at 75.
            params is MovieFlow.LoadParams.Refresh -> if (key >= totalCount) max(0, totalCount - pageSize) else key
            else        -> throw NoWhenBranchMatchedException()
        }

        val sql = buildString {
            append("SELECT * FROM ( ")
            append(sourceQuery.sql)
            append(" ) LIMIT ")
            append(effectiveSize)
            append(" OFFSET ")
            append(offset)
        }
        val pagedQuery = RoomSQLiteQuery.acquire(sourceQuery.argCount, sql)
            .apply { copyArgumentsFrom(sourceQuery) }

        val cursor = db.query(pagedQuery, null)
        val list = try {
            mapper(cursor)
        } finally {
            cursor.close()
            pagedQuery.release()
        }

        val rowsReturned = list.size
        val nextKey = (offset + rowsReturned)
            .takeIf { list.isNotEmpty() && rowsReturned >= effectiveSize && it < totalCount }
        val prevKey = offset.takeIf { it > 0 && list.isNotEmpty() }
        val itemsBefore = offset
        val itemsAfter = max(0, totalCount - (offset + rowsReturned))

        return MovieFlow.LoadResult.Page(
            list,
            prevKey,
            nextKey,
            itemsBefore,
            itemsAfter
        )
    }
}
