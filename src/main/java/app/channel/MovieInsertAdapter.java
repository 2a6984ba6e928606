/*
 * Writes Movie entities with an INSERT OR REPLACE statement. createQuery supplies the SQL and bind
 * fills its nine placeholders by position for each entity.
 */
package app.channel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Movie;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MovieInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final Movie _entity = (Movie) entity;
        // Placeholder positions follow the column list in createQuery, from 1 streamId and 2 num
        // up to 9 containerExtension; reordering one side without the other puts values into the
        // wrong columns.
        statement.bindLong(1, _entity.getStreamId());
        statement.bindLong(2, _entity.getNum());
        // The string fields may be null and are then stored as SQL NULL, while the numeric fields
        // are always bound as longs.
        if (_entity.getName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, _entity.getName());
        }
        if (_entity.getStreamType() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, _entity.getStreamType());
        }
        if (_entity.getStreamIcon() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, _entity.getStreamIcon());
        }
        if (_entity.getRating() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, _entity.getRating());
        }
        statement.bindLong(7, _entity.getAdded());
        statement.bindLong(8, _entity.getCategoryId());
        if (_entity.getContainerExtension() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, _entity.getContainerExtension());
        }
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, a row that conflicts on a key or unique constraint is deleted and the
        // new row inserted instead of the statement failing.
        return "INSERT OR REPLACE INTO `Movie` (`streamId`,`num`,`name`,`streamType`,`streamIcon`,`rating`,`added`,`categoryId`,`containerExtension`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    public MovieInsertAdapter(final RoomDatabase database) {
        super(database);
    }
}
