/*
 * Turns a search string into one paged result over movies, series and live channels. The rows come
 * from a single SQL union, which is wrapped in a QueryResultMapper together with the four tables
 * the query reads.
 */
package app.channel;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.SearchResult;

import org.jetbrains.annotations.NotNull;

public final class SearchDaoImpl extends SearchDao {
    public final RoomDatabase __db;

    public SearchDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @NotNull
    @Override
    public PagingSource<Integer, SearchResult> search(@NotNull String query) {
        // Every branch yields id, name, cover and a fixed type label. Movies and channels need a
        // category of the matching type with locked = 0, while series are not filtered by
        // category. UNION ALL keeps duplicates, and ORDER BY name sorts the combined rows.
        final String _sql = "\n" +
                "        SELECT M.streamId as id,M.name,M.streamIcon as cover,'movie' as type FROM Movie M \n" +
                "            JOIN Category C ON M.categoryId=C.categoryId AND C.categoryType='movie' WHERE C.locked=0 AND M.name LIKE ? \n" +
                "        UNION ALL \n" +
                "        SELECT seriesId as id,name,cover,'series' as type FROM Series WHERE name LIKE ?\n" +
                "        UNION ALL\n" +
                "        SELECT Ch.streamId as id,Ch.name,Ch.streamIcon as cover,'live' as type FROM Channel Ch \n" +
                "            JOIN Category Cat ON Ch.categoryId=Cat.categoryId AND Cat.categoryType='live' WHERE Cat.locked=0 AND Ch.name LIKE ?\n" +
                "        ORDER BY name\n" +
                "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // The same raw string fills all three LIKE slots, so the caller must add any wildcards:
        // "%star%" finds names that contain star.
        _statement.bindString(_argIndex, query);
        _argIndex = 2;
        _statement.bindString(_argIndex, query);
        _argIndex = 3;
        _statement.bindString(_argIndex, query);
        return new QueryResultMapper(_statement,__db, new String[]{"Movie", "Category", "Series", "Channel"},2);
    }
}
