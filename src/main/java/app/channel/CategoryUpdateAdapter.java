/*
 * Gives Room an UPDATE for a Category row that rewrites all six columns and finds the row by its
 * id and type. With UPDATE OR ABORT, a constraint violation aborts the statement instead of
 * replacing another row.
 */
package app.channel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Category;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CategoryUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public CategoryUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Category` SET `categoryId` = ?,`categoryName` = ?,`parentId` = ?,`locked` = ?,`categoryType` = ?,`categoryOrder` = ? WHERE `categoryId` = ? AND `categoryType` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Category category = (Category) entity;
        // Positions 1 to 6 set the new values in the same column order the insert adapter uses.
        statement.bindLong(1, category.getCategoryId());
        statement.bindString(2, category.getCategoryName());
        statement.bindLong(3, category.getParentId());
        // The boolean is written as 1 or 0, which matches how the insert adapter stores it.
        statement.bindLong(4, category.isLocked() ? 1L : 0L);
        statement.bindString(5, category.getCategoryType());
        statement.bindLong(6, category.getCategoryOrder());
        // Parameters 7 and 8 are the WHERE key; binding the same id and type as parameters 1 and 5
        // leaves the primary key unchanged.
        statement.bindLong(7, category.getCategoryId());
        statement.bindString(8, category.getCategoryType());
    }
}
