/*
 * Converts a page of rows into one of three element types for a Room LimitOffsetPagingSource,
 * choosing the type by a mode fixed at construction. Mode 0 demands every channel column, mode 1
 * tolerates any subset of movie columns, and the remaining modes ignore column names and read four
 * positions. The constructor that takes a SupportSQLiteQuery always sets mode 1; the other takes
 * the mode from its caller.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.MovieResult;
import com.welbera.dataprovider.models.SearchResult;

import java.util.ArrayList;
import java.util.List;

// Maps rows by mode: 0 = channels, 1 = movies (columns optional), otherwise search results by position.
public final class QueryResultMapper extends LimitOffsetPagingSource {
    /**
     * Set once in a constructor and read on every convertRows call, so one instance always returns
     * the same element type.
     */
    public final int mode;

    @Override
    public final List convertRows(Cursor cursor) {
        // The list is raw because its element type depends on mode; callers must know which type
        // their mode produces.
        switch (mode) {
            case 0: {
                // Mode 0 is strict: a missing column, including is_favorite, makes
                // getColumnIndexOrThrow throw before any row is read.
                int streamIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamId");
                int numIndex = CursorUtil.getColumnIndexOrThrow(cursor, "num");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int streamTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamType");
                int streamIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamIcon");
                int addedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "added");
                int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                int epgChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "epgChannelId");
                int tvArchiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchive");
                int tvArchiveDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchiveDuration");
                int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
                ArrayList list = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    ChannelResult item = new ChannelResult();
                    item.setStreamId(cursor.getInt(streamIdIndex));
                    item.setNum(cursor.getInt(numIndex));
                    // Only name, streamIcon and epgChannelId are null-checked; streamType, added
                    // and categoryId are read as stored.
                    item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                    item.setStreamType(cursor.getString(streamTypeIndex));
                    item.setStreamIcon(cursor.isNull(streamIconIndex) ? null : cursor.getString(streamIconIndex));
                    item.setAdded(cursor.getLong(addedIndex));
                    item.setCategoryId(cursor.getLong(categoryIdIndex));
                    String epgChannelId;
                    if (cursor.isNull(epgChannelIdIndex)) {
                        epgChannelId = null;
                    } else {
                        epgChannelId = cursor.getString(epgChannelIdIndex);
                    }

                    item.setEpgChannelId(epgChannelId);
                    item.setTvArchive(cursor.getInt(tvArchiveIndex));
                    item.setTvArchiveDuration(cursor.getInt(tvArchiveDurationIndex));
                    // Any nonzero is_favorite counts as favorite, so 1 yields true and 0 yields
                    // false.
                    var bool = false;
                    if (cursor.getInt(isFavoriteIndex) != 0) {
                        bool = true;
                    }

                    item.setFavorite(bool);
                    list.add(item);
                }

                return list;
            }
            case 1: {
                // getColumnIndex returns -1 for a column the query did not select. Each read below
                // is skipped on -1, so a partial projection still maps.
                int isFavoriteIndex = CursorUtil.getColumnIndex(cursor, "is_favorite");
                int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
                int positionIndex = CursorUtil.getColumnIndex(cursor, "position");
                int streamIdIndex = CursorUtil.getColumnIndex(cursor, "streamId");
                int numIndex = CursorUtil.getColumnIndex(cursor, "num");
                int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
                int streamTypeIndex = CursorUtil.getColumnIndex(cursor, "streamType");
                int streamIconIndex = CursorUtil.getColumnIndex(cursor, "streamIcon");
                int ratingIndex = CursorUtil.getColumnIndex(cursor, "rating");
                int addedIndex = CursorUtil.getColumnIndex(cursor, "added");
                int categoryIdIndex = CursorUtil.getColumnIndex(cursor, "categoryId");
                int containerExtensionIndex = CursorUtil.getColumnIndex(cursor, "containerExtension");
                // The list is presized to the page's row count; an empty page returns an empty
                // list.
                ArrayList list = new ArrayList(cursor.getCount());

                while(cursor.moveToNext()) {
                    boolean isFavorite;
                    // A missing column and a zero value both give false; only a present, nonzero
                    // is_favorite gives true.
                    if (isFavoriteIndex != -1 && cursor.getInt(isFavoriteIndex) != 0) {
                        isFavorite = true;
                    } else {
                        isFavorite = false;
                    }

                    String status;
                    // status and position become null when the column is absent or holds NULL;
                    // position is boxed into a Long so that it can hold null.
                    if (statusIndex != -1 && !cursor.isNull(statusIndex)) {
                        status = cursor.getString(statusIndex);
                    } else {
                        status = null;
                    }

                    Long position;
                    if (positionIndex != -1 && !cursor.isNull(positionIndex)) {
                        position = cursor.getLong(positionIndex);
                    } else {
                        position = null;
                    }

                    // The three extra values go into the MovieResult constructor, and the
                    // remaining fields are set afterwards through the Movie setters.
                    Movie movie = new MovieResult(isFavorite, status, position);
                    // Example: a query selecting only streamId and name yields movies with those
                    // two fields set, isFavorite false, status and position null, and every other
                    // field left at whatever MovieResult starts with.
                    if (streamIdIndex != -1) {
                        movie.setStreamId(cursor.getInt(streamIdIndex));
                    }

                    if (numIndex != -1) {
                        movie.setNum(cursor.getInt(numIndex));
                    }

                    if (nameIndex != -1) {
                        String name;
                        if (cursor.isNull(nameIndex)) {
                            name = null;
                        } else {
                            name = cursor.getString(nameIndex);
                        }

                        movie.setName(name);
                    }

                    if (streamTypeIndex != -1) {
                        String streamType;
                        if (cursor.isNull(streamTypeIndex)) {
                            streamType = null;
                        } else {
                            streamType = cursor.getString(streamTypeIndex);
                        }

                        movie.setStreamType(streamType);
                    }

                    if (streamIconIndex != -1) {
                        String streamIcon;
                        if (cursor.isNull(streamIconIndex)) {
                            streamIcon = null;
                        } else {
                            streamIcon = cursor.getString(streamIconIndex);
                        }

                        movie.setStreamIcon(streamIcon);
                    }

                    // rating is read as text, not as a number.
                    if (ratingIndex != -1) {
                        String rating;
                        if (cursor.isNull(ratingIndex)) {
                            rating = null;
                        } else {
                            rating = cursor.getString(ratingIndex);
                        }

                        movie.setRating(rating);
                    }

                    if (addedIndex != -1) {
                        movie.setAdded(cursor.getLong(addedIndex));
                    }

                    if (categoryIdIndex != -1) {
                        // categoryId is read as an int here, while the channel branch reads it as
                        // a long.
                        movie.setCategoryId(cursor.getInt(categoryIdIndex));
                    }

                    if (containerExtensionIndex != -1) {
                        String containerExtension;
                        if (cursor.isNull(containerExtensionIndex)) {
                            containerExtension = null;
                        } else {
                            containerExtension = cursor.getString(containerExtensionIndex);
                        }

                        movie.setContainerExtension(containerExtension);
                    }

                    list.add(movie);
                }

                return list;
            }
            // Every mode other than 0 and 1, for example 2, takes this branch.
            default: {
                ArrayList list = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    // Columns are read by position, so the query must select id, name, icon and
                    // type in that order; their names do not matter here.
                    int id = cursor.getInt(0);
                    // name and type are read without a null check; only icon, column 2, may be
                    // NULL.
                    String name = cursor.getString(1);
                    String icon;
                    if (cursor.isNull(2)) {
                        icon = null;
                    } else {
                        icon = cursor.getString(2);
                    }

                    String type = cursor.getString(3);
                    // SearchResult takes name first and id second, which differs from the column
                    // order read above.
                    list.add(new SearchResult(name, id, icon, type));
                }

                return list;
            }
        }
    }

    /**
     * Queries given as a SupportSQLiteQuery always map movie rows, because mode is fixed to 1
     * here.
     */
    public QueryResultMapper(SupportSQLiteQuery query, RoomDatabase database, String[] tables) {
        super(query, database, tables);
        mode = 1;
    }

    /**
     * Callers passing a RoomSQLiteQuery must pick a mode that matches the columns their query
     * selects, or convertRows throws or misreads the rows.
     */
    public QueryResultMapper(RoomSQLiteQuery query, RoomDatabase database, String[] tables, int mode) {
        super(query, database, tables);
        this.mode = mode;
    }
}
